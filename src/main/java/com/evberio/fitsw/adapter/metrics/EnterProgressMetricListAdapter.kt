package com.evberio.fitsw.adapter.metrics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMetricListBinding
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricUnits

class EnterProgressMetricListAdapter(
    metrics: List<Metric?>?,
    metricSortType: Int,
    metricUnits: MetricUnits,
    listener: MetricsGroupingAdapter.Listener? = null
) : MetricsListAdapter(metrics, metricSortType, metricUnits, listener) {

    /**
     * Kept from attach so getNonEmptyEntries can read the input views. Null until attached.
     */
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        recyclerView = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AdapterMetricListBinding = AdapterMetricListBinding.inflate(layoutInflater, parent, false)
        return EnterProgressViewHolder(binding)
    }

    fun getNonEmptyEntries(): ArrayList<Pair<Int, String>> {
        val list = ArrayList<Pair<Int, String>>()
        val recyclerView = this.recyclerView ?: return list
        for (i in 0 until itemCount) {
            // Only children currently laid out are read. Indices past the child count yield null
            // and are skipped.
            val viewHolder: RecyclerView.ViewHolder? = recyclerView.getChildAt(i)?.let {
                recyclerView.getChildViewHolder(it)
            }
            (viewHolder as? EnterProgressViewHolder)?.apply {
                val value = binding.etInput.text.toString()
                // Blank inputs and metrics without an assessment_id are dropped, which the !!
                // below relies on. For example, "72.5" for id 4 gives (4, "72.5").
                if (value.isNotBlank() && metric?.assessment_id != null) {
                    list.add(Pair(metric!!.assessment_id!!, value))
                }
            }
        }
        return list
    }

    inner class EnterProgressViewHolder(binding: AdapterMetricListBinding) :
            MetricsListAdapter.MetricHolder(binding) {

        override fun bind(position: Int) {
            // Base bind runs first so these visibility settings override it.
            super.bind(position)
            binding.tvDescription.visibility = View.GONE
            binding.etInput.visibility = View.VISIBLE
            binding.ivEditMetric.visibility = View.VISIBLE
        }

    }
}
