/*
 * Stand-in for Google Fit (com.google.android.gms:play-services-fitness), a device service the
 * registry does not serve: the app's history client reads from fitness data held in memory per
 * application (written with HistoryClient.insertData), with no sign-in. Only the members the app
 * calls; DataType, Field, Value, DataPoint, DataSet, Bucket, DataReadRequest and DataReadResponse
 * belong to it.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Fitness {
    private static final Map<Context, List<DataPoint>> HISTORY = new WeakHashMap<>();

    private Fitness() {
    }

    public static synchronized HistoryClient getHistoryClient(Context context) {
        return new HistoryClient(HISTORY.computeIfAbsent(context.getApplicationContext(), c -> new ArrayList<>()));
    }
}
