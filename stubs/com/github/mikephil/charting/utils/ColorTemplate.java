// Stand-in for MPAndroidChart's colour presets (a chart renderer library): one palette of five
// colours chosen here; not the real library.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, // red
            0xFF1E88E5, // blue
            0xFF43A047, // green
            0xFFFDD835, // yellow
            0xFF8E24AA, // purple
    };
}
