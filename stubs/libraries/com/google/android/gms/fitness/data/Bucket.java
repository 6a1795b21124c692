/* Part of the Google Fit stand-in (see Fitness.java): a stretch of time and the aggregated data sets in it. */
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Bucket {
    private final long start;
    private final long end;
    private final Map<DataType, DataSet> dataSets = new LinkedHashMap<>();

    public Bucket(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    /** The aggregated set of the type, or null when the request did not aggregate it. */
    public DataSet getDataSet(DataType type) {
        return dataSets.get(type);
    }

    /**
     * Aggregates the points of the type that fall in this bucket (used by the stand-in's HistoryClient):
     * activity segments give one summary point per activity with its summed duration; other types
     * give one point summing each field, or an empty set.
     */
    public void aggregate(DataType type, Iterable<DataPoint> points) {
        DataType outType = type.summary != null ? type.summary : type;
        Map<Object, DataPoint> sums = new LinkedHashMap<>();
        for (DataPoint p : points) {
            if (p.type != type || p.millis < start || p.millis >= end) continue;
            Object key = type.summary != null ? p.getValue(Field.FIELD_ACTIVITY).asInt() : type;
            DataPoint sum = sums.computeIfAbsent(key, k -> new DataPoint(outType, start));
            for (Map.Entry<Field, Value> e : p.values.entrySet()) {
                Value old = sum.values.get(e.getKey());
                boolean keep = e.getKey() == Field.FIELD_ACTIVITY;
                float total = keep || old == null ? e.getValue().asFloat() : old.asFloat() + e.getValue().asFloat();
                sum.values.put(e.getKey(), new Value(total, e.getValue().toString().indexOf('.') < 0));
            }
        }
        DataSet set = DataSet.create(outType);
        sums.values().forEach(set::add);
        dataSets.put(outType, set);
    }
}
