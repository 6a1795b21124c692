/* Part of the Google Fit stand-in (see Fitness.java): the points of one data type. */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataType type;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataType type) {
        this.type = type;
    }

    public static DataSet create(DataType type) {
        return new DataSet(type);
    }

    public DataSet add(DataPoint point) {
        points.add(point);
        return this;
    }

    public DataType getDataType() {
        return type;
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }
}
