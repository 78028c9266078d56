// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerView):
// a plain view that shows the state of its stand-in player (the video cued, then playing). No
// network is used. initialize() fails only without a developer key.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView screen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Any non-empty key succeeds, and the listener is called before initialize returns.
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        /**
         * onLoading and onLoaded come at once because nothing is fetched, and onAdStarted and
         * onVideoEnded are never sent.
         */
        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            screen.setText("YouTube video " + videoId);
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (videoId == null) {
                if (listener != null) {
                    listener.onError(ErrorReason.EMPTY_PLAYLIST);
                }
                return;
            }
            screen.setText("\u25B6 Playing YouTube video " + videoId);
            if (listener != null) {
                listener.onVideoStarted();
            }
        }
    }
}
