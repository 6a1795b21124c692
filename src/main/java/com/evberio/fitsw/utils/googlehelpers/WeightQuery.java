package com.evberio.fitsw.utils.googlehelpers;

import com.google.android.gms.fitness.data.DataType;

/** The Google Fit data read for the weights. */
public class WeightQuery {
    public final DataType[] type = {DataType.TYPE_WEIGHT};
}
