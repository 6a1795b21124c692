/* Stand-in for the ytplayer library's player parameters (not served by the registry). */
package com.jaedongchicken.ytplayer.model;

public class YTParams {
    private int volume = 100;
    private PlaybackQuality playbackQuality = PlaybackQuality.DEFAULT;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public PlaybackQuality getPlaybackQuality() {
        return playbackQuality;
    }

    public void setPlaybackQuality(PlaybackQuality playbackQuality) {
        this.playbackQuality = playbackQuality;
    }
}
