// Stand-in for MPAndroidChart's pie chart (a chart renderer library): a View that draws one slice
// per entry, sized by its share of the sum, in the data set's colours, with a centre hole and the
// value formatter's labels. Animations are not played: they jump to their end. Not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private CharSequence centerText = "";
    private float holeRadius = 50f;              // percent of the chart radius
    private float transparentCircleRadius = 55f; // percent of the chart radius
    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private float rotationAngle = 270f;          // first slice starts at the top

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Whether each entry's own label is drawn under its value text. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /** When on, the formatter gets each slice's share in percent instead of its raw value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Not animated: the chart is left at toAngle. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingFunction easing) {
        rotationAngle = toAngle % 360f;
        invalidate();
    }

    /** Not animated: the chart is drawn in full at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = 0f;
        for (PieEntry e : entries) {
            sum += Math.abs(e.getValue());
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (sum <= 0f || radius <= 0f) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float density = getResources().getDisplayMetrics().density;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices, with the slice space taken out of each one as an angle at the rim.
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / radius) : 0f;
        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getValue()) / sum;
            float drawn = Math.max(0f, sweep - gap);
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, start + (sweep - drawn) / 2f, drawn, true, slicePaint);
            start += sweep;
        }

        // Hole with its see-through ring, and the centre text.
        if (holeRadius > 0f) {
            slicePaint.setColor(0x64FFFFFF);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (centerText.length() > 0) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(12f * density);
            canvas.drawText(centerText.toString(), cx, cy + textPaint.getTextSize() / 3f, textPaint);
        }

        // Value labels from the formatter, halfway across each slice's ring.
        ValueFormatter formatter = set.getValueFormatter();
        textPaint.setTypeface(set.getValueTypeface());
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * density);
        float labelRadius = radius * (1f + Math.max(0f, holeRadius) / 100f) / 2f;
        start = rotationAngle;
        for (PieEntry e : entries) {
            float sweep = 360f * Math.abs(e.getValue()) / sum;
            double mid = Math.toRadians(start + sweep / 2f);
            float x = cx + labelRadius * (float) Math.cos(mid);
            float y = cy + labelRadius * (float) Math.sin(mid);
            float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
            if (formatter != null) {
                canvas.drawText(formatter.getPieLabel(value, e), x, y, textPaint);
            }
            if (drawSliceText && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y + textPaint.getTextSize(), textPaint);
            }
            start += sweep;
        }
    }
}
