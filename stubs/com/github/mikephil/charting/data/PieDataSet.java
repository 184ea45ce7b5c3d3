// Stand-in for MPAndroidChart's pie data set (a chart renderer library): entries plus the colours
// and value-text settings PieChart draws with; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float sliceSpace;
    private float valueTextSize = 13f;
    private Typeface valueTypeface;
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float dp) {
        this.sliceSpace = dp;
    }

    public void setValueTextSize(float dp) {
        this.valueTextSize = dp;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    // Read by PieChart when drawing.

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
