/*
 * Stand-in for the YouTube Android Player API (not served by the registry): why a player could not
 * be made.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID;

    /** A dialog telling the user that the video can't be played. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The video can't be played (" + name() + ").").create();
    }
}
