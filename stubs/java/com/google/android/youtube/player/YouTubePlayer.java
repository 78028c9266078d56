// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer),
// which needs the YouTube app and the network. The stand-in player (in YouTubePlayerView) streams
// nothing: it shows which video is cued or playing and tells the listener as a player would.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void cueVideo(String videoId);

    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        /** play() was called before a video was cued. */
        EMPTY_PLAYLIST
    }
}
