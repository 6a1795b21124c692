/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core), a sign-in and
 * analytics service that needs the product's own app id to start: just the cache directory the app
 * asks it for, which is the application's cache directory (on Android also java.io.tmpdir).
 */
package com.facebook;

import android.content.Context;

import java.io.File;

public final class FacebookSdk {

    private static volatile File cacheDir;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        cacheDir = context.getApplicationContext().getCacheDir();
    }

    public static File getCacheDir() {
        File dir = cacheDir;
        return dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
    }
}
