// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The player was initialized without a developer key. */
    DEVELOPER_KEY_INVALID
}
