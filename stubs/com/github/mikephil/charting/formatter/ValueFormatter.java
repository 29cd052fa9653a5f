// Stand-in for MPAndroidChart (not served by any registry): only what the app's formatter uses.
package com.github.mikephil.charting.formatter;

/**
 * Turns a chart value into its label text.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
