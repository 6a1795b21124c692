/* Stand-in for the ytplayer library's playback qualities (not served by the registry). */
package com.jaedongchicken.ytplayer.model;

public enum PlaybackQuality { small, medium, large, DEFAULT }
