/*
 * Stand-in for MPAndroidChart 2.x (its 2.x API is not served): whether a chart's legend shows.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
