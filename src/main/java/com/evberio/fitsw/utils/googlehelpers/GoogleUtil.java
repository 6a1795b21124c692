/*
 * Single process-wide object over the Google Fit history client that reads the seven calendar days
 * up to now. The step reads store their result in fields and then notify a listener, so a later
 * screen can fetch the last value through the getters. The other reads return the Task so callers
 * attach their own handlers. Aggregated reads use one-day buckets and the rest return raw points,
 * matching FitHelper's bucket and data set chart builders. Success handlers are registered against
 * the activity, so the Tasks API removes them when that activity stops.
 */
package com.evberio.fitsw.utils.googlehelpers;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.api.services.people.v1.model.Person;

import java.util.concurrent.TimeUnit;

/** Reads the user's Google Fit history for the last week; keeps the latest step data for the screens that show it. */
public class GoogleUtil {

    /** Told of the step data as it arrives, and of profile data imported from the Google account. */
    public interface GoogleUtilListener {
        /**
         * Gets today's step field value, or null when the day has no data point.
         */
        void onTodayStepDataRetrieved(Value steps);

        /**
         * Gets the response holding one-day step buckets for the last seven days.
         */
        void onAggregateStepDataRetrieved(DataReadResponse dataReadResponse);

        void onImportFinished(Person person, Value height);
    }

    /**
     * Created eagerly; the stored step data is shared by every caller of getInstance.
     */
    private static final GoogleUtil INSTANCE = new GoogleUtil();
    /**
     * Stays null until the first successful weekly step read.
     */
    private DataReadResponse aggregateSteps;
    private Value dailySteps;

    public static GoogleUtil getInstance() {
        return INSTANCE;
    }

    public DataReadResponse getAggregateSteps() {
        return aggregateSteps;
    }

    /** The Google account signed in, or null. */
    public GoogleSignInAccount getGoogleAccount() {
        return GoogleSignIn.getLastSignedInAccount(null);
    }

    /** Reads today's steps and the week's after a sign-in, for the account of that auth code. */
    public void importData(Activity activity, String serverAuthCode, GoogleUtilListener listener) {
        // Both reads start at once and finish independently, so the two listener calls may arrive
        // in either order.
        getTodaysGoogleStepData(activity, listener);
        getGoogleStepData(activity, listener);
    }

    public Value getDailySteps() {
        return dailySteps;
    }

    public void getTodaysGoogleStepData(Activity activity, GoogleUtilListener listener) {
        Fitness.getHistoryClient(activity).readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA).addOnSuccessListener(activity, (DataSet set) -> {
            // Only the first point's step field is read; an empty day stores null and passes null
            // to the listener.
            dailySteps = set.getDataPoints().isEmpty() ? null : set.getDataPoints().get(0).getValue(Field.FIELD_STEPS);
            listener.onTodayStepDataRetrieved(dailySteps);
        });
    }

    public void getGoogleStepData(Activity activity, GoogleUtilListener listener) {
        // The response is stored before the listener runs, so a listener that calls
        // getAggregateSteps already sees it.
        read(activity, daily().aggregate(DataType.TYPE_STEP_COUNT_DELTA)).addOnSuccessListener(activity, response -> {
            aggregateSteps = response;
            listener.onAggregateStepDataRetrieved(response);
        });
    }

    public Task<DataReadResponse> getActivityData(Activity activity, GoogleUtilListener listener) {
        // Segments aggregate into one activity summary per day, which FitHelper's pie and
        // validActivityBucket read from each bucket.
        return read(activity, daily().aggregate(DataType.TYPE_ACTIVITY_SEGMENT));
    }

    public Task<DataReadResponse> getCaloriesBurnedData(Activity activity, GoogleUtilListener listener) {
        return read(activity, daily().aggregate(DataType.TYPE_CALORIES_EXPENDED));
    }

    public Task<DataReadResponse> getBodyFatPercentData(Activity activity, GoogleUtilListener listener) {
        // An unbucketed read of the raw points, suited to FitHelper's data set charts; only the
        // query's first type is used.
        return read(activity, lastWeek().read(new BodyFatPercentQuery().type[0]));
    }

    public Task<DataReadResponse> getHeartRateData(Activity activity, GoogleUtilListener listener) {
        return read(activity, lastWeek().read(new HeartRateQuery().type[0]));
    }

    public Task<DataReadResponse> getWeightData(Activity activity, GoogleUtilListener listener) {
        return read(activity, lastWeek().read(new WeightQuery().type[0]));
    }

    private static Task<DataReadResponse> read(Activity activity, DataReadRequest.Builder request) {
        return Fitness.getHistoryClient(activity).readData(request.build());
    }

    /** The seven days up to now, the first starting at midnight six days ago. */
    private static DataReadRequest.Builder lastWeek() {
        // The start is today's date minus six days at local midnight: at Wednesday 15:00 it is the
        // previous Thursday 00:00, giving seven calendar days with today.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.DAY_OF_YEAR, -6);
        start.set(java.util.Calendar.HOUR_OF_DAY, 0);
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        // The end is one millisecond after the current time.
        return new DataReadRequest.Builder().setTimeRange(start.getTimeInMillis(), System.currentTimeMillis() + 1, TimeUnit.MILLISECONDS);
    }

    private static DataReadRequest.Builder daily() {
        // One-day buckets counted from the midnight start, so up to seven of them, the last
        // covering today so far.
        return lastWeek().bucketByTime(1, TimeUnit.DAYS);
    }
}
