package com.peltavio.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base for screens that host a YouTube player. Subclasses initialize their player view with this
 * activity as listener and handle a successful start; a failed start is reported here with its
 * reason.
 */
public abstract class YouTubeFailureRecoveryActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, @NonNull YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "There was an error initializing the YouTube player (" + errorReason + ")", Toast.LENGTH_LONG).show();
    }

    /**
     * The view that plays the video.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
