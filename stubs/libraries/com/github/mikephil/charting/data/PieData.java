/*
 * Stand-in for MPAndroidChart 2.x (its 2.x API is not served): a pie's labels, its data set and how values are written.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals);
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
