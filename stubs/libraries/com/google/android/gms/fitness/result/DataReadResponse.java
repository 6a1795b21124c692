/* Part of the Google Fit stand-in (see Fitness.java): what a read gives: the read types' sets and the buckets. */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.List;
import java.util.Map;

public final class DataReadResponse {
    private final Map<DataType, DataSet> dataSets;
    private final List<Bucket> buckets;

    public DataReadResponse(Map<DataType, DataSet> dataSets, List<Bucket> buckets) {
        this.dataSets = dataSets;
        this.buckets = buckets;
    }

    /** The set of a type the request read; empty when it read another. */
    public DataSet getDataSet(DataType type) {
        DataSet set = dataSets.get(type);
        return set != null ? set : DataSet.create(type);
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }
}
