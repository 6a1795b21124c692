/*
 * Stand-in for MPAndroidChart 2.x's LineChart (its 2.x API is not served): a view that draws its data
 * set's entries as a line scaled to the view, with an optional border; only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String description = "";
    private boolean drawBorders;
    private int borderColor = Color.BLACK;

    public LineChart(Context context) {
        super(context);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Ignored, as is the grid background below: this view has no touch handling or grid drawing,
     * unlike the library.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        if (drawBorders) {
            paint.setColor(borderColor);
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
        // The legend and axes handed out above are never drawn here, though the library draws
        // both.
        if (data == null || data.getDataSet() == null) return;
        List<Entry> entries = data.getDataSet().getEntries();
        if (entries.isEmpty()) return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        float range = max > min ? max - min : 1f;
        float step = entries.size() > 1 ? getWidth() / (float) (entries.size() - 1) : 0f;
        paint.setColor(data.getDataSet().getColor());
        for (int i = 1; i < entries.size(); i++) {
            canvas.drawLine((i - 1) * step, getHeight() * (1 - (entries.get(i - 1).getVal() - min) / range),
                    i * step, getHeight() * (1 - (entries.get(i).getVal() - min) / range), paint);
        }
        if (description != null && !description.isEmpty()) canvas.drawText(description, 0, getHeight(), paint);
    }
}
