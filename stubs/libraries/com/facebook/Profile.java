/*
 * Stand-in for the Facebook SDK's Profile (com.facebook.android:facebook-core). Facebook sign-in is
 * not part of this app, so nobody is signed in with Facebook and there is no current profile.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

    private final Uri picture;

    private Profile(Uri picture) {
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return picture.buildUpon().appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
