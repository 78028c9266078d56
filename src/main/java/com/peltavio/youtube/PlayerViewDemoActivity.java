/*
 * Plays one video in a YouTube player view. onCreate stores the video key from the launching
 * intent in a static field and starts initializing the view, with this activity as the callback.
 * On a fresh (not restored) start, the success callback cues the video and plays it once it has
 * loaded; on failure, the superclass handles it and a toast is shown.
 */
package com.peltavio.youtube;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.peltavio.R;
import com.peltavio.api.YouTubeFailureRecoveryActivity;
import com.peltavio.util.AppUtils;

public class PlayerViewDemoActivity extends YouTubeFailureRecoveryActivity {


    /**
     * Static, so every instance shares it and each onCreate overwrites it; the success callback
     * reads whatever was stored last.
     */
    private static String VIDEO_KEY = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.peltavio_you_tube_video_player_screen);
        // This must run before initialize, because the success callback reads it.
        VIDEO_KEY = getIntent().getStringExtra("VIDEO_KEY");
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, @NonNull final YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so nothing is cued again.
        if (!wasRestored) {
            if (AppUtils.stringNotEmpty(VIDEO_KEY)) {

                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                        AppUtils.debug("ID : " + s);
                        // cueVideo only loads the video, so playback starts here, after the loaded
                        // event.
                        player.play();

                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                    }
                });

                player.cueVideo(VIDEO_KEY);
            } else {
                Toast.makeText(getApplicationContext(), "Invalid file name", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, @NonNull YouTubeInitializationResult errorReason) {
        // The superclass handles the failure first; this toast then shows in every failure case.
        super.onInitializationFailure(provider, errorReason);
        Toast.makeText(getApplicationContext(), "Failed to initialize video", Toast.LENGTH_LONG).show();
    }

    @NonNull
    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // This is the same view that onCreate initialized, found by the same id.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
