/*
 * Stand-in for the YouTube Android Player API (not served by the registry): the player a
 * YouTubePlayerSupportFragmentX hands out. Only the members the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void release();

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    /** Loads the video's thumbnail; it plays when the user taps it. */
    void cueVideo(String videoId);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    /** What gives out players: the player fragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
