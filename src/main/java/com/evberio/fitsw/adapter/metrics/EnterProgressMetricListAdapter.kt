/*
 * Lists metrics for entering progress. Each row shows an input field in place of the description.
 * Typed text is stored in values under the metric's assessment_id as soon as it changes, and it is
 * put back when a row is bound. getNonEmptyEntries walks every metric and reads that map, so rows
 * that are off screen still count. Metrics without an assessment_id never store or report text.
 */
package com.evberio.fitsw.adapter.metrics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMetricListBinding
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricUnits

class EnterProgressMetricListAdapter(
    metrics: List<Metric?>?,
    metricSortType: Int,
    metricUnits: MetricUnits,
    listener: MetricsGroupingAdapter.Listener? = null,
    /** The text entered, by assessment_id; kept apart from the rows, which are recycled. */
    private val values: MutableMap<Int, String> = mutableMapOf()
) : MetricsListAdapter(metrics, metricSortType, metricUnits, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AdapterMetricListBinding = AdapterMetricListBinding.inflate(layoutInflater, parent, false)
        return EnterProgressViewHolder(binding)
    }

    fun getNonEmptyEntries(): ArrayList<Pair<Int, String>> {
        val list = ArrayList<Pair<Int, String>>()
        for (metric in metrics) {
            // Every metric is read from values, whether or not its row is on screen.
            val value = metric?.assessment_id?.let { values[it] } ?: continue
            // Blank text is dropped. For example, values {3:"72", 5:" "} gives [(3,"72")].
            if (value.isNotBlank()) {
                // The !! holds because assessment_id was non-null one line above.
                list.add(Pair(metric.assessment_id!!, value))
            }
        }
        return list
    }

    inner class EnterProgressViewHolder(binding: AdapterMetricListBinding) :
            MetricsListAdapter.MetricHolder(binding) {

        init {
            // The watcher is added once per holder rather than on every bind, so watchers don't
            // pile up. It stores under whatever metric the holder has when the text changes.
            binding.etInput.doAfterTextChanged { text -> metric?.assessment_id?.let { values[it] = text.toString() } }
        }

        override fun bind(position: Int) {
            // super.bind runs first, so the visibility settings below override whatever it sets.
            // Calling setText also fires the watcher above, which can store an empty string for a
            // row that had no text; getNonEmptyEntries then drops it as blank.
            super.bind(position)
            binding.etInput.setText(metric?.assessment_id?.let { values[it] })
            binding.tvDescription.visibility = View.GONE
            binding.etInput.visibility = View.VISIBLE
            binding.ivEditMetric.visibility = View.VISIBLE
        }

    }
}
