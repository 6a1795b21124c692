package com.evberio.fitsw.utils.googlehelpers;

import com.google.android.gms.fitness.data.DataType;

/** The Google Fit data read for the body fat percentages. */
public class BodyFatPercentQuery {
    public final DataType[] type = {DataType.TYPE_BODY_FAT_PERCENTAGE};
}
