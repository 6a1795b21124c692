/*
 * Stand-in for MPAndroidChart 2.x's AxisBase (its 2.x API is not served): whether an axis shows labels.
 */
package com.github.mikephil.charting.components;

public class AxisBase {

    private boolean drawLabels = true;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
