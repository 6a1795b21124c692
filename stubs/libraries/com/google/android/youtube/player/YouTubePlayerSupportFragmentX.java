/*
 * Stand-in for YouTubePlayerSupportFragmentX, an AndroidX port of the YouTube player fragment (not
 * served by the registry). It plays nothing: it shows the id of the video it was given and keeps
 * what it was asked to do (key, video, whether it plays), for the screen to be checked.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    private String key;
    private String videoId;
    private boolean playing;
    private boolean fullscreen;
    private int initializations;
    private YouTubePlayer.OnFullscreenListener fullscreenListener;
    private TextView view;

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    /** Answers later on the main thread, as the real service does: a blank key is refused. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initializations++;
        key = developerKey;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        show();
        return view;
    }

    private void show() {
        if (view != null && videoId != null) view.setText((playing ? "Playing video " : "Video ") + videoId);
    }

    public String getKey() {
        return key;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getInitializations() {
        return initializations;
    }

    private class Player implements YouTubePlayer {

        @Override
        public void release() {
            playing = false;
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            playing = true;
            show();
        }

        @Override
        public void cueVideo(String id) {
            videoId = id;
            playing = false;
            show();
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreen(boolean full) {
            fullscreen = full;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(full);
        }
    }
}
