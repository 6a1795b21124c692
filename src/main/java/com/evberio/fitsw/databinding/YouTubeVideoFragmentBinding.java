/*
 * Gives typed access to the video screen: a back button, an alternate message TextView, the
 * youtubeLayout FrameLayout and a YoutubePlayerView. Inflate builds you_tube_video_fragment and
 * passes the root to bind, whose constructor looks up these four views by id.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of you_tube_video_fragment. */
public final class YouTubeVideoFragmentBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.Button btnBack;
    @NonNull
    public final android.widget.TextView tvAlternateMessage;
    @NonNull
    public final android.widget.FrameLayout youtubeLayout;
    @NonNull
    public final com.jaedongchicken.ytplayer.YoutubePlayerView youtubePV;

    private YouTubeVideoFragmentBinding(@NonNull View root) {
        // The root must be a LinearLayout, or ClassCastException is thrown here.
        rootView = (android.widget.LinearLayout) root;
        btnBack = root.findViewById(R.id.btnBack);
        tvAlternateMessage = root.findViewById(R.id.tvAlternateMessage);
        youtubeLayout = root.findViewById(R.id.youtubeLayout);
        youtubePV = root.findViewById(R.id.youtubePV);
    }

    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static YouTubeVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YouTubeVideoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.you_tube_video_fragment, parent, false);
        // Attaching happens after inflation, so a true flag with a null parent throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static YouTubeVideoFragmentBinding bind(@NonNull View rootView) {
        return new YouTubeVideoFragmentBinding(rootView);
    }
}
