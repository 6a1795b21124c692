/* Part of the Google Fit stand-in (see Fitness.java): the device's fitness history, held in memory. */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class HistoryClient {
    private final List<DataPoint> points;

    HistoryClient(List<DataPoint> points) {
        this.points = points;
    }

    /** Keeps the set's points in the history (a test or another app writes them). */
    public Task<Void> insertData(DataSet set) {
        synchronized (points) {
            points.addAll(set.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /** The read types' points in the time range, and the aggregated types summed per bucket. */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        Map<DataType, DataSet> sets = new LinkedHashMap<>();
        List<Bucket> buckets = new ArrayList<>();
        synchronized (points) {
            for (DataType type : request.read) {
                DataSet set = DataSet.create(type);
                for (DataPoint p : points) {
                    long t = p.getTimestamp(TimeUnit.MILLISECONDS);
                    if (p.getDataType() == type && t >= request.start && t < request.end) set.add(p);
                }
                sets.put(type, set);
            }
            if (!request.aggregated.isEmpty()) {
                long step = request.bucketMillis > 0 ? request.bucketMillis : request.end - request.start;
                for (long start = request.start; start < request.end; start += step) {
                    Bucket bucket = new Bucket(start, Math.min(start + step, request.end));
                    for (DataType type : request.aggregated) bucket.aggregate(type, points);
                    buckets.add(bucket);
                }
            }
        }
        return Tasks.forResult(new DataReadResponse(sets, buckets));
    }

    /** Today's total of the type (from local midnight), as one summed point, or no point. */
    public Task<DataSet> readDailyTotal(DataType type) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        Bucket today = new Bucket(midnight.getTimeInMillis(), midnight.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
        synchronized (points) {
            today.aggregate(type, points);
        }
        return Tasks.forResult(today.getDataSet(type));
    }
}
