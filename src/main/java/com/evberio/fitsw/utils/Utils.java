package com.evberio.fitsw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evberio.fitsw.R;
import com.google.android.material.snackbar.Snackbar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static SweetAlertDialog progressDialog(Context context) {
        return new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }

    public static final String TAG = "FITSW";

    /** The log tag of a screen: its class name. */
    public static String TAG(Context context) {
        return context == null ? TAG : context.getClass().getSimpleName();
    }

    /** Colours the status bar of an activity with the app's dark base colour. */
    public static void CHANGE_COLOR_OF_ANDROID_STATUS_BAR(Context context) {
        if (context instanceof Activity) ((Activity) context).getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.app_base_color_dark));
    }

    /** A chat message's time as the backend sends it ("yyyy-MM-dd HH:mm:ss"); now if it can't be read. */
    public static Date getMessageDate(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    public static boolean DETECT_INTERNET_CONNECTION(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /** A "yyyy/MM/dd" date in the locale's medium form; "" when it is not such a date. */
    public static String formatSlashSeparatedToLocaleDefault(String date) {
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static int getPixelValue(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The icon of a kind of simplified food: a disc in the kind's colour. */
    public static Drawable getSimplifiedFoodDrawable(Context context, int id) {
        int[] colors = context.getResources().getIntArray(R.array.simplified_food_colors);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(id >= 0 && id < colors.length ? colors[id] : Color.GRAY);
        return disc;
    }

    /** The file's extension from its name, without the dot ("" when it has none). */
    public static String getFileExtension(File file, Context context) {
        String name = file.getName();
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    }

    /** Gives a text field the app's font (the system's sans serif: the app ships no font files). */
    public static void FONTS(Context context, TextView view) {
        view.setTypeface(Typeface.SANS_SERIF);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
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

    /** An event type ("workout", "task", "nutrition", "simplified_nutrition") as shown, capitalized or not. */
    public static String getFormattedEventType(Context context, String eventType, boolean capitalized) {
        String text = eventType == null ? "" : eventType.replace('_', ' ');
        return capitalized && !text.isEmpty() ? Character.toUpperCase(text.charAt(0)) + text.substring(1) : text;
    }

    private static final int[] SUPERSET_COLORS = {R.color.superset_0, R.color.superset_1, R.color.superset_2, R.color.superset_3, R.color.superset_4,
            R.color.superset_5, R.color.superset_6, R.color.superset_7, R.color.superset_8, R.color.superset_9};

    /** One of ten colours that tell groups (0..9) apart. */
    public static int getSupersetColor(int index) {
        return SUPERSET_COLORS[index % SUPERSET_COLORS.length];
    }

    /** A Picasso target that writes the loaded picture into dir/name as a JPEG. */
    public static com.squareup.picasso.Target picassoImageTarget(Context context, java.io.File dir, String name) {
        return new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(android.graphics.Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                } catch (java.io.IOException e) {
                    android.util.Log.e("Utils", "picassoImageTarget: " + e);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                android.util.Log.e("Utils", "picassoImageTarget: " + e);
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
            }
        };
    }
}
