/*
 * Stand-in for MPAndroidChart 2.x's LineData (its 2.x API is not served): the x labels and a line.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData {

    private final LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals);
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
