/*
 * Offers a dialog with two output sizes for a video file and reports the chosen bitrate and a
 * "WIDTHxHEIGHT" size string to the listener given at construction. onActivityCreated reads the
 * path from the "videoPath" argument and fills width, height and bitrate from the file's metadata,
 * which onClick later scales. onCreateDialog supplies a window with no title and a transparent
 * background, and onCreateView binds the two text views before setting their click handlers.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.vListener.OnItemClickListener;

public class VideoFormatSelector extends DialogFragment implements View.OnClickListener {
    public final static String TAG = "VideoFormatSelector";
    private TextView tvHighResolution, tvLowResolution;
    private String videoPath;
    /**
     * Filled from the file's metadata in getInputVideoDetails and scaled in onClick.
     */
    private int inputVideoWidth, inputVideoHeight;
    private float inputVideoBitrate;
    private OnItemClickListener listener;

    @SuppressLint("ValidFragment")
    public VideoFormatSelector(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, which leaves
     * listener unset; onCreate then closes the picker.
     */
    public VideoFormatSelector() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created picker has no one to hand the choice to, so it closes and the user posts
        // again.
        if (listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_for_selecting_video_format, container, false);
        initViews(view);
        initAction();
        return view;
    }

    private void initAction() {
        tvHighResolution.setOnClickListener(this);
        tvLowResolution.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    void initViews(@NonNull View view) {
        tvHighResolution = (TextView) view.findViewById(R.id.tvHighResolution);
        tvLowResolution = (TextView) view.findViewById(R.id.tvLowResolution);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null)
            videoPath = getArguments().getString("videoPath");
        getInputVideoDetails();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHighResolution:
                // The high choice uses 90% of the source bitrate minus 150000, and 90% of each
                // side with integer division. For a 1920x1080 file at 10000000 bps, this sends
                // 8850000 and "1728x972".
                listener.onItemClicked((int) (inputVideoBitrate * 90 / 100) - 150000, inputVideoWidth * 90 / 100 + "x" + inputVideoHeight * 90 / 100);
                break;
            case R.id.tvLowResolution:
                // The low choice uses a fixed bitrate of 1200000 and 60% of each side, so
                // 1920x1080 becomes "1152x648".
                listener.onItemClicked(1200000, inputVideoWidth * 60 / 100 + "x" + inputVideoHeight * 60 / 100);
                break;
        }
    }

    void getInputVideoDetails() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A missing or non-numeric metadata value makes a parse throw. The finally block still
            // releases the retriever before the exception propagates.
            mediaMetadataRetriever.setDataSource(videoPath);
            inputVideoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            inputVideoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            inputVideoBitrate = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
