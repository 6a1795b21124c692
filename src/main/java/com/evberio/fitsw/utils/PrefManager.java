/*
 * Reads and writes the app's lasting settings in one private SharedPreferences file. It keeps the
 * stored user and the metric units as Gson JSON, the unread message and notification counts, a
 * secret key, token dates and two metric sorting choices. Instances hold no state of their own;
 * each accessor fetches the preferences again. Writes use apply, so they go to disk in the
 * background, while later reads in the same process see them at once.
 */
package com.evberio.fitsw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.fitsw.model.MetricUnits;
import com.evberio.fitsw.model.User;
import com.google.gson.Gson;

/**
 * The app's stored settings. The preferences are looked up on each access, so an instance may be
 * made before its context is attached.
 */
public class PrefManager {

    /**
     * Keys inside the preferences file; renaming one leaves values stored under the old name out
     * of reach.
     */
    private static final String USER = "user";
    private static final String NEW_MESSAGES = "new_messages";
    private static final String NEW_NOTIFICATIONS = "new_notifications";
    private static final String SECRET_KEY = "secret_key";
    private static final String REFRESH_TOKEN_DATE = "refresh_token_date";
    private static final String ACCESS_TOKEN_DATE = "access_token_date";
    private static final String METRIC_UNITS = "metric_units";
    private static final String METRIC_CATEGORY_SORTING = "metric_category_sorting";
    private static final String METRIC_SORTING = "metric_sorting";

    private final Context context;

    private PrefManager(Context context) {
        this.context = context;
    }

    /**
     * Not cached: each call returns a new wrapper, which costs little because all state lives in
     * the preferences.
     */
    public static PrefManager getInstance(Context context) {
        return new PrefManager(context);
    }

    private SharedPreferences prefs() {
        // Goes through the application context, so the same file is used whichever context the
        // wrapper was made with.
        return context.getApplicationContext().getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    public User getUser() {
        // Returns null when no user is stored, because Gson gives null for a null JSON string.
        return new Gson().fromJson(prefs().getString(USER, null), User.class);
    }

    public void saveUser(User user) {
        prefs().edit().putString(USER, new Gson().toJson(user)).apply();
    }

    /** Logs out: the launcher then shows the sign-in form. */
    public void clearUser() {
        prefs().edit().remove(USER).apply();
    }

    public int getNewMessages() {
        // The counts read as 0 until they are first set.
        return prefs().getInt(NEW_MESSAGES, 0);
    }

    public void setNewMessages(int newMessages) {
        prefs().edit().putInt(NEW_MESSAGES, newMessages).apply();
    }

    public int getNewNotifications() {
        return prefs().getInt(NEW_NOTIFICATIONS, 0);
    }

    public void setNewNotifications(int newNotifications) {
        prefs().edit().putInt(NEW_NOTIFICATIONS, newNotifications).apply();
    }

    public String getSecretKey() {
        // Null until a key has been stored.
        return prefs().getString(SECRET_KEY, null);
    }

    public void setSecretKey(String secretKey) {
        prefs().edit().putString(SECRET_KEY, secretKey).apply();
    }

    public void saveRefreshTokenDate(long date) {
        prefs().edit().putLong(REFRESH_TOKEN_DATE, date).apply();
    }

    public void saveAccessTokenDate(long date) {
        prefs().edit().putLong(ACCESS_TOKEN_DATE, date).apply();
    }

    /** The units metrics can have, as the home screen last loaded them; null before. */
    public MetricUnits getMetricUnits() {
        return new Gson().fromJson(prefs().getString(METRIC_UNITS, null), MetricUnits.class);
    }

    public void setMetricUnits(MetricUnits metricUnits) {
        prefs().edit().putString(METRIC_UNITS, new Gson().toJson(metricUnits)).apply();
    }

    public int getMetricCategorySortingPref() {
        // Both sorting choices read as 0 until they are first set.
        return prefs().getInt(METRIC_CATEGORY_SORTING, 0);
    }

    public void setMetricCategorySortingPref(int sort) {
        prefs().edit().putInt(METRIC_CATEGORY_SORTING, sort).apply();
    }

    public int getMetricSortingPref() {
        return prefs().getInt(METRIC_SORTING, 0);
    }

    public void setMetricSortingPref(int sort) {
        prefs().edit().putInt(METRIC_SORTING, sort).apply();
    }
}
