/*
 * Checks DayAxisValueFormatter against a bare chart, where the chart's visible x range picks the
 * label form. Up to a range of 180 the label is the day with an ordinal suffix plus the month. At
 * 181 and above it is the month and year.
 */
package com.apps.appusage.utils.custom;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.BarLineChartBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Day values read as days from the start of 2016.
 */
@RunWith(RobolectricTestRunner.class)
public class DayAxisValueFormatterTest {

    @Test
    public void labelsDayAndMonthUpTo180VisibleDaysAndMonthAndYearAbove() {
        BarLineChartBase<?> chart = new BarLineChartBase<>(RuntimeEnvironment.getApplication());
        DayAxisValueFormatter formatter = new DayAxisValueFormatter(chart);
        // A range of exactly 180 still gives day labels, so 180 is the last value on that side of
        // the boundary.
        chart.setVisibleXBounds(0, 180);
        assertEquals("9th Feb", formatter.getFormattedValue(40));
        assertEquals("31st Jan", formatter.getFormattedValue(31));
        assertEquals("2nd Feb", formatter.getFormattedValue(33));
        assertEquals("23rd Feb", formatter.getFormattedValue(54));
        // Day 60 lands on 29th Feb, so 2016 counts as a leap year, and 367 rolls into the next
        // January.
        assertEquals("29th Feb", formatter.getFormattedValue(60));
        assertEquals("1st Jan", formatter.getFormattedValue(367));
        // Day 0 gives an empty label rather than a date.
        assertEquals("", formatter.getFormattedValue(0));
        // Widening the range by one day turns the same values into month and year.
        chart.setVisibleXBounds(0, 181);
        assertEquals("Feb 2016", formatter.getFormattedValue(40));
        assertEquals("Jan 2017", formatter.getFormattedValue(367));
    }
}
