/*
 * Stand-in for the jaedongchicken ytplayer library's YoutubePlayerView (not served by the
 * registry), a WebView player of YouTube videos. It plays nothing: it shows the id of the video it
 * was given and reports the player ready, later on the main thread as the web player does.
 */
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaedongchicken.ytplayer.model.YTParams;

public class YoutubePlayerView extends FrameLayout {

    public enum STATE { UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE }

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String arg);

        void onPlaybackRateChange(String arg);

        void onError(String arg);

        void onApiChange(String arg);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String log);
    }

    private final TextView shown;

    public YoutubePlayerView(Context context) {
        this(context, null);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = new TextView(context);
        addView(shown);
    }

    public void initialize(String videoId, YTParams params, YouTubeListener listener) {
        shown.setText(videoId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.logs("volume " + params.getVolume() + ", quality " + params.getPlaybackQuality());
            listener.onReady();
        });
    }
}
