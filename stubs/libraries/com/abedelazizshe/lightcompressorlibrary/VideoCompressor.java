/*
 * Stand-in for LightCompressor (not served). A video transcoder is not rebuilt here: the stand-in
 * copies the video to the destination on a background thread, reporting start, progress and the
 * result (or the failure to read it) on the main thread, so the app's compression path runs. The
 * copy is not smaller than the original.
 */
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {

    private VideoCompressor() {
    }

    public static void start(Context context, Uri uri, File destination, CompressionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(0));
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(destination)) {
                if (in == null) throw new java.io.IOException("Can't read " + uri);
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                main.post(() -> {
                    listener.onProgress(0, 100f);
                    listener.onSuccess(0, destination.length(), destination.getAbsolutePath());
                });
            } catch (Exception e) {
                destination.delete();
                main.post(() -> listener.onFailure(0, String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
