/*
 * Keeps one category's metrics in a mutable list, sorted once when built with the grouping
 * adapter's helper keyed on assessment_name. The grouping adapter's drag callback reorders this
 * list in place through move before reporting it. Each row finds its unit label by id and sends
 * clicks to the shared listener.
 */
package com.evberio.fitsw.adapter.metrics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMetricListBinding
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricUnits
import java.util.Collections

/** The metrics of one category, in the chosen sort; a row shows the name, the unit and the description. */
open class MetricsListAdapter(
    metrics: List<Metric?>?,
    metricSortType: Int,
    val metricUnits: MetricUnits,
    val listener: MetricsGroupingAdapter.Listener? = null
) : BaseAdapter() {

    /**
     * A null argument gives an empty list; null entries stay and bind as rows with empty text.
     */
    val metrics: MutableList<Metric?> =
        MetricsGroupingAdapter.sorted(metrics ?: listOf(), metricSortType) { it?.assessment_name }.toMutableList()

    /** Moves a dragged metric to its new place. */
    fun move(from: Int, to: Int) {
        // With [A, B, C], move(0, 1) gives [B, A, C]; notifyItemMoved then animates the row
        // instead of redrawing the list.
        Collections.swap(metrics, from, to)
        notifyItemMoved(from, to)
    }

    override fun getItemCount() = metrics.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        MetricHolder(AdapterMetricListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    open inner class MetricHolder(val binding: AdapterMetricListBinding) : BaseViewHolder(binding.root) {
        var metric: Metric? = null

        override fun bind(position: Int) {
            metric = metrics[position]
            // With no unit_id match the bare name is shown; a unit labelled "kg" gives e.g.
            // "Weight (kg)".
            val unit = metricUnits.units.firstOrNull { it.id == metric?.unit_id }
            binding.tvMetricName.text = if (unit == null) metric?.assessment_name else "${metric?.assessment_name} (${unit.label})"
            binding.tvDescription.text = metric?.description
            // Set on every bind so a recycled row returns to the read-only layout.
            binding.tvDescription.visibility = View.VISIBLE
            binding.etInput.visibility = View.GONE
            binding.ivEditMetric.visibility = View.GONE
            binding.root.setOnClickListener { listener?.onMetricClicked(metric) }
            binding.ivEditMetric.setOnClickListener { listener?.onMetricClicked(metric) }
        }
    }
}
