/*
 * Part of the Google Fit stand-in (play-services-fitness is not served; see Fitness.java): the data
 * types the app reads. Aggregating TYPE_ACTIVITY_SEGMENT gives AGGREGATE_ACTIVITY_SUMMARY; the other
 * types are summed per bucket under their own type.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary", null);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", AGGREGATE_ACTIVITY_SUMMARY);
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", null);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", null);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", null);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", null);
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", null);

    private final String name;
    final DataType summary;

    private DataType(String name, DataType summary) {
        this.name = name;
        this.summary = summary;
    }

    public String getName() {
        return name;
    }
}
