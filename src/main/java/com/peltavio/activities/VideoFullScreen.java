/*
 * Plays a video full screen from the URL passed in the "videoUrl" intent extra. onCreate removes
 * the title and status bar before setting the layout, lets the sensor choose the orientation,
 * then, only when the extra is non-empty, attaches a media controller, sets the URI and shows a
 * progress dialog. The prepared callback hides the dialog and starts looping playback. Without the
 * extra the screen stays empty and no dialog appears.
 */
package com.peltavio.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.peltavio.R;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

public class VideoFullScreen extends AppCompatActivity {
    private VideoView videoView;
    private MediaController mediaControls;
    private Dialog pdProgress;
    private String videoUrl;
    private RelativeLayout rlVideoView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initViews();

        if (AppUtils.stringNotEmpty(getIntent().getStringExtra("videoUrl"))) {
            //set the media controller in the VideoView
            mediaControls = new MediaController(VideoFullScreen.this);

            mediaControls.setAnchorView(videoView);

            videoUrl = getIntent().getStringExtra("videoUrl");

            videoView.setMediaController(mediaControls);


            videoView.setVideoURI(Uri.parse(videoUrl));

            showProgress();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    hideProgress();
                    // Looping makes playback restart at the end instead of stopping.
                    mediaPlayer.setLooping(true);
                    videoView.start();

                }
            });
        }
    }


    private void initViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        rlVideoView = (RelativeLayout) findViewById(R.id.rlVideoView);

    }

    /**
     * Display progress
     */
    public void showProgress() {
        // The dialog is created on the first call and reused afterwards; being cancelable lets the
        // user dismiss it while the video loads.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(VideoFullScreen.this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }


    /**
     * hide Progress
     */
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

}
