package com.evberio.fitsw.utils.googlehelpers;

import com.google.android.gms.fitness.data.DataType;

/** The Google Fit data read for the heart rates. */
public class HeartRateQuery {
    public final DataType[] type = {DataType.TYPE_HEART_RATE_BPM};
}
