package com.evberio.fitsw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class Utils {

    public static SweetAlertDialog progressDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }

    public static final String TAG = "FITSW";

    /** Gives a text field the app's font (the system's sans serif: the app ships no font files). */
    public static void FONTS(Context context, TextView view) {
        view.setTypeface(Typeface.SANS_SERIF);
    }

    /** Whether every one of the permissions has been granted. */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void showSnackbar(Context context, String message) {
        show(context, message, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbarShort(Context context, String message) {
        show(context, message, Snackbar.LENGTH_SHORT);
    }

    /** A snackbar on an activity; from any other context (a view model's application), a toast. */
    private static void show(Context context, String message, int length) {
        if (context instanceof Activity) {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, length).show();
        } else {
            Toast.makeText(context, message, length == Snackbar.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /** The pixels of a length in dp on the context's screen. */
    public static int getPixelValue(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
