/* Part of the Google Fit stand-in (see Fitness.java): a reading at a time, with its fields' values. */
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * builder takes a DataType where Google Fit's takes a DataSource, and setField here accepts any
 * field, where the library rejects one outside the type.
 */
public final class DataPoint {
    final DataType type;
    final long millis;
    final Map<Field, Value> values = new LinkedHashMap<>();

    DataPoint(DataType type, long millis) {
        this.type = type;
        this.millis = millis;
    }

    public static Builder builder(DataType type) {
        return new Builder(type);
    }

    public DataType getDataType() {
        return type;
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(millis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return values.get(field);
    }

    public static final class Builder {
        private final DataType type;
        private long millis;
        private final Map<Field, Value> values = new LinkedHashMap<>();

        Builder(DataType type) {
            this.type = type;
        }

        public Builder setTimestamp(long time, TimeUnit unit) {
            millis = unit.toMillis(time);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, new Value(value, false));
            return this;
        }

        public Builder setField(Field field, int value) {
            values.put(field, new Value(value, true));
            return this;
        }

        public DataPoint build() {
            DataPoint point = new DataPoint(type, millis);
            point.values.putAll(values);
            return point;
        }
    }
}
