/* Part of the Google Fit stand-in (see Fitness.java): which types to read or aggregate, over what time, in what buckets. */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * build() checks nothing and the fields are public; Google Fit's builder throws without data types
 * or a valid time range.
 */
public final class DataReadRequest {
    public final List<DataType> read = new ArrayList<>();
    public final List<DataType> aggregated = new ArrayList<>();
    public long start;
    public long end;
    public long bucketMillis;

    public static final class Builder {
        private final DataReadRequest request = new DataReadRequest();

        public Builder read(DataType type) {
            request.read.add(type);
            return this;
        }

        public Builder aggregate(DataType type) {
            request.aggregated.add(type);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            request.bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            request.start = unit.toMillis(start);
            request.end = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            return request;
        }
    }
}
