// Stand-in for MPAndroidChart (not served by any registry): only what the app's formatter uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A chart with an x axis, reduced to the part of that axis currently on screen. It draws
 * nothing. T is the chart's data type, unused here.
 */
public class BarLineChartBase<T> extends ViewGroup {

    private float lowestVisibleX;
    private float highestVisibleX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    /**
     * Sets the lowest and highest x values on screen.
     */
    public void setVisibleXBounds(float lowestVisibleX, float highestVisibleX) {
        this.lowestVisibleX = lowestVisibleX;
        this.highestVisibleX = highestVisibleX;
    }

    /**
     * How much of the x axis is on screen: highest visible x minus lowest. 0 until set.
     */
    public float getVisibleXRange() {
        // Read from two stored bounds in this stub; the real chart derives them from its viewport.
        return highestVisibleX - lowestVisibleX;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
