/*
 * Stand-in for MPAndroidChart 2.x's YAxis (its 2.x API is not served): a value axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
