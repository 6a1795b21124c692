/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served): an empty view
 * with the constructor the app calls; the app's FitHelper draws its slices in a subclass.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

public class PieChart extends View {
    public PieChart(Context context) {
        super(context);
    }
}
