package com.evberio.fitsw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class Utils {

    public static SweetAlertDialog progressDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }

    public static final String TAG = "FITSW";

    public static void showSnackbar(Context context, String message) {
        show(context, message, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbarShort(Context context, String message) {
        show(context, message, Snackbar.LENGTH_SHORT);
    }

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** A snackbar on an activity; from any other context (a view model's application), a toast. */
    private static void show(Context context, String message, int length) {
        if (context instanceof Activity) {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, length).show();
        } else {
            Toast.makeText(context, message, length == Snackbar.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
