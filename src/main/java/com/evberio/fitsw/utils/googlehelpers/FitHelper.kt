/*
 * Turns Google Fit read results into small views that draw themselves: a pie of per-activity time
 * for one daily bucket, and line or bar charts of one field. The four public chart builders differ
 * only in how they collect values and in the bar flag. Values come either from every data point of
 * a data set or as one summed total per time bucket. All four end in the private chart function,
 * which returns null when nothing nonzero would be drawn. Each view keeps its value list and works
 * out its geometry in onDraw from the current width and height, so it rescales with layout.
 */
package com.evberio.fitsw.utils.googlehelpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.github.mikephil.charting.charts.PieChart
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.result.DataReadResponse

/** Charts of Google Fit data: an activity pie per day, and line or bar charts of a field's values. */
object FitHelper {

    /**
     * ARGB slice colours, picked by slice index modulo the five entries, so a sixth activity
     * reuses the first colour.
     */
    private val colors = intArrayOf(0xFF1565C0.toInt(), 0xFF2E7D32.toInt(), 0xFFEF6C00.toInt(), 0xFF6A1B9A.toInt(), 0xFFC62828.toInt())

    /** The day's time per activity as slices, or null when the bucket has none. */
    fun getActivitySummaryChart(context: Context, bucket: Bucket): PieChart? {
        // A missing data set or duration field becomes 0 and is then filtered out, so only
        // activities with positive time get a slice.
        val durations = bucket.getDataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY)?.dataPoints
            ?.map { it.getValue(Field.FIELD_DURATION)?.asFloat() ?: 0f }?.filter { it > 0 }
        // Null covers a bucket with no summary data set, no points, or only zero durations.
        if (durations.isNullOrEmpty()) return null
        return object : PieChart(context) {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            override fun onDraw(canvas: Canvas) {
                // The pie fills a square with the side of the view's smaller dimension, anchored
                // at the top-left corner.
                val size = minOf(width, height).toFloat()
                // Android arc angles run clockwise from three o'clock, so -90 starts the first
                // slice at twelve o'clock.
                var angle = -90f
                durations.forEachIndexed { i, d ->
                    paint.color = colors[i % colors.size]
                    // Each slice's share of the full circle: durations 30 and 90 sum to 120,
                    // giving sweeps of 90 and 270 degrees.
                    val sweep = 360f * d / durations.sum()
                    canvas.drawArc(RectF(0f, 0f, size, size), angle, sweep, true, paint)
                    // Advancing by the sweep makes the next slice start where this one ended, so
                    // the slices close the circle.
                    angle += sweep
                }
            }
        }
    }

    /** A day counts when some activity took time in it. */
    fun validActivityBucket(bucket: Bucket): Boolean =
        bucket.getDataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY)?.dataPoints?.any { (it.getValue(Field.FIELD_DURATION)?.asFloat() ?: 0f) > 0 } == true

    fun getLineChartFromDataset(context: Context, response: DataReadResponse?, type: DataType, field: Field): View? =
        chart(context, fromDataset(response, type, field), false)

    fun getBarChartFromDataset(context: Context, response: DataReadResponse?, type: DataType, field: Field): View? =
        chart(context, fromDataset(response, type, field), true)

    fun getLineChartFromBuckets(context: Context, response: DataReadResponse?, type: DataType, field: Field): View? =
        chart(context, fromBuckets(response, type, field), false)

    fun getBarChartFromBuckets(context: Context, response: DataReadResponse?, type: DataType, field: Field): View? =
        chart(context, fromBuckets(response, type, field), true)

    /**
     * Points without the field are dropped by mapNotNull, so the chart can have fewer entries than
     * points. A null response gives an empty list, and then no chart.
     */
    private fun fromDataset(response: DataReadResponse?, type: DataType, field: Field): List<Float> =
        response?.getDataSet(type)?.dataPoints?.mapNotNull { it.getValue(field)?.asFloat() } ?: emptyList()

    /** One value per bucket: the bucket's total of the field, 0 for an empty one. */
    private fun fromBuckets(response: DataReadResponse?, type: DataType, field: Field): List<Float> =
        response?.buckets?.map { b -> b.getDataSet(type)?.dataPoints?.sumOf { (it.getValue(field)?.asFloat() ?: 0f).toDouble() }?.toFloat() ?: 0f }
            ?: emptyList()

    /** A plain chart of the values scaled to the view, or null when there are none to show. */
    private fun chart(context: Context, values: List<Float>, bars: Boolean): View? {
        // A week of buckets that are all 0 also yields null, so callers must handle a missing
        // chart even when data was read.
        if (values.isEmpty() || values.all { it == 0f }) return null
        return object : View(context) {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(21, 101, 192); strokeWidth = 4f }
            override fun onDraw(canvas: Canvas) {
                // The list is non-empty here because of the check above. The floor of 1 keeps the
                // division defined: a lone value of 0.5 is scaled against 1 and drawn at half
                // height.
                val max = values.maxOrNull()!!.coerceAtLeast(1f)
                // Each value gets an equal-width column; with 7 values on a 700-pixel view each
                // column is 100 pixels wide.
                val step = width.toFloat() / values.size
                values.forEachIndexed { i, v ->
                    val y = height * (1 - v / max)
                    // Bars are inset 2 pixels on each side of their column. The line joins the
                    // centres of neighbouring columns, so a single value draws no line at all.
                    if (bars) canvas.drawRect(i * step + 2, y, (i + 1) * step - 2, height.toFloat(), paint)
                    else if (i > 0) canvas.drawLine((i - 0.5f) * step, height * (1 - values[i - 1] / max), (i + 0.5f) * step, y, paint)
                }
            }
        }.apply { minimumHeight = (120 * context.resources.displayMetrics.density).toInt() }
    }
}
