/*
 * Turns a chart x value into an axis label, reading the value as a day count where days 1 to 366
 * fall in 2016. getFormattedValue derives the year from fixed day thresholds and walks month
 * lengths forward to find the month. When the chart shows 180 days or fewer, it subtracts the
 * lengths of all earlier months since January 2016 to get the day of the month. Wider views get a
 * month-and-year label instead.
 */
package com.apps.appusage.utils.custom;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class DayAxisValueFormatter extends ValueFormatter {

    private final BarLineChartBase<?> chart;
    private final String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };


    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {

        // Example: 45 gives year 2016 and month 1 (February), because January's 31 plus February's
        // 29 days reach 60; the day is 45 - 31 = 14, so the label is "14th Feb". A value of 0
        // yields day 0 and an empty label.
        int days = (int) value;

        int year = determineYear(days);

        int month = determineMonth(days);
        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        // The visible range is in x units, which are days here, so above 180 days only the month
        // and year are shown.
        if (chart.getVisibleXRange() > 30 * 6) {

            return monthName + " " + yearName;
        } else {

            // Turns the month within its year into a count of months since January 2016, which
            // determineDayOfMonth needs in order to sum every preceding month length.
            int dayOfMonth = determineDayOfMonth(days, month + 12 * (year - 2016));

            String appendix = "th";

            switch (dayOfMonth) {
                case 0:
                    return "";
                case 1:
                case 21:
                case 31:
                    appendix = "st";
                    break;
                case 2:
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                case 23:
                    appendix = "rd";
                    break;
            }

            return dayOfMonth == 0 ? "" : dayOfMonth + appendix + " " + monthName;
        }
    }

    /**
     * month is zero-based, so 1 is February and 3, 5, 8, 10 are April, June, September and
     * November. Years before 1582 use the every-fourth-year rule, with years below 1 shifted by
     * one; 1582 itself matches neither branch and gets 28 days.
     */
    private int getDaysForMonth(int month, int year) {

        if (month == 1) {
            boolean is29Feb = false;

            if (year < 1582)
                is29Feb = (year < 1 ? year + 1 : year) % 4 == 0;
            else if (year > 1582)
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);

            return is29Feb ? 29 : 28;
        }

        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }


    /**
     * Adds whole month lengths from January until the running total reaches dayOfYear, so the last
     * month added is the one holding that day; month wraps from 11 back to 0 each year. For 0 or
     * less the loop never runs, and max turns -1 into 0.
     */
    private int determineMonth(int dayOfYear) {

        int month = -1;
        int days = 0;

        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max(month, 0);
    }


    /**
     * month counts months since January 2016, and each month's year comes from the days summed so
     * far. Example: month 13 sums January 2016 through January 2017, 366 + 31 = 397 days, which is
     * then subtracted from days.
     */
    private int determineDayOfMonth(int days, int month) {

        int count = 0;
        int daysForMonths = 0;

        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        return days - daysForMonths;
    }


    /**
     * Days up to 366 map to 2016, a leap year, and each later bracket is 365 days wide; anything
     * past 1461 is reported as 2020, and values of zero or below as 2016.
     */
    private int determineYear(int days) {

        if (days <= 366)
            return 2016;
        else if (days <= 731)
            return 2017;
        else if (days <= 1096)
            return 2018;
        else if (days <= 1461)
            return 2019;
        else
            return 2020;
    }
}
