/*
 * Stand-in for MPAndroidChart 2.x's PieChart (its 2.x API is not served): a view that draws its data
 * set's entries as slices of a ring in their colours, with the hole, its centre text and the
 * description; only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private String description = "";
    private String centerText = "";
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawSliceText = true;
    private boolean usePercentValues;
    private float extraLeftOffset;
    private float extraRightOffset;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Stored only: this view has no touch handling, so neither dragging to rotate nor highlighting
     * a tapped slice, both of which the library offers, ever happens.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Never read: slice labels, which the library draws on the slices, are not drawn here.
     */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    /**
     * These offsets are kept for their getters but never move the drawing, unlike the library,
     * which adds them around the chart.
     */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    /** The value texts of the slices, through the data's formatter (percentages of the total when so set). */
    public List<String> getValueTexts() {
        List<String> texts = new java.util.ArrayList<>();
        if (data == null || data.getDataSet() == null) return texts;
        float total = 0;
        for (Entry entry : data.getDataSet().getEntries()) total += entry.getVal();
        for (Entry entry : data.getDataSet().getEntries()) {
            float value = usePercentValues && total > 0 ? entry.getVal() * 100f / total : entry.getVal();
            texts.add(data.getValueFormatter().getFormattedValue(value, entry, 0, null));
        }
        return texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The legend is never drawn here, though the library draws it.
        if (data == null || data.getDataSet() == null) return;
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float total = 0;
        for (Entry entry : entries) total += entry.getVal();
        if (total <= 0) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getVal() / total;
            List<Integer> colors = set.getColors();
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep - set.getSliceSpace(), true, paint);
            start += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        if (centerText != null && !centerText.isEmpty()) canvas.drawText(centerText, cx, cy, paint);
        if (data.isDrawValuesEnabled()) {
            List<String> texts = getValueTexts();
            // Value texts are stacked around the centre rather than drawn on each slice as the
            // library does.
            for (int i = 0; i < texts.size(); i++) canvas.drawText(texts.get(i), cx, cy + (i + 1 - texts.size() / 2f) * paint.getTextSize(), paint);
        }
        if (description != null && !description.isEmpty()) canvas.drawText(description, cx, getHeight() - paint.getTextSize(), paint);
    }
}
