package com.evberio.fitsw.adapter.metrics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMetricCategoryBinding
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricUnits

class EnterProgressGroupingAdapter(metricGroupings: List<MetricGrouping>?, metricUnits: MetricUnits, listener: MetricsGroupingAdapter.Listener? = null) : MetricsGroupingAdapter(metricGroupings, metricUnits, listener) {

    /**
     * Kept from attach so getNonEmptyEntries can reach the row views. Null until attached.
     */
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        super.onAttachedToRecyclerView(view)
        recyclerView = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AdapterMetricCategoryBinding = AdapterMetricCategoryBinding.inflate(layoutInflater, parent, false)
        return EntryViewHolder(binding)
    }

    /**
     * Gathers (assessment_id, text) pairs from every nested metric list. Empty if never attached.
     */
    fun getNonEmptyEntries(): ArrayList<Pair<Int, String>> {
        val list = ArrayList<Pair<Int, String>>()
        val recyclerView = this.recyclerView ?: return list
        for (i in 0 until itemCount) {
            // getChildAt indexes laid-out children, not adapter positions, and gives null past the
            // child count. So only rows with a current view contribute.
            val viewHolder: RecyclerView.ViewHolder? = recyclerView.getChildAt(i)?.let {
                recyclerView.getChildViewHolder(it)
            }
            (viewHolder as? EntryViewHolder)?.takeIf { it.adapter is EnterProgressMetricListAdapter }?.let {
                list.addAll((it.adapter as EnterProgressMetricListAdapter).getNonEmptyEntries())
            }
        }
        return list
    }

    inner class EntryViewHolder(binding: AdapterMetricCategoryBinding) :
        MetricsGroupingAdapter.ViewHolder(binding) {

        override fun getSimpleItemTouchCallback(): ItemTouchHelper.SimpleCallback {
            return simpleItemTouchCallback
        }

        /**
         * Nested lists use the entry-mode adapter so each metric shows an input field.
         */
        override fun getNewAdapter(metricGrouping: MetricGrouping?): MetricsListAdapter {
            return EnterProgressMetricListAdapter(
                    metricGrouping?.metrics,
                    metricSort,
                    metricUnits,
                    listener
            )
        }

        /**
         * Zero drag and swipe flags, so rows can't be moved or swiped here.
         */
        private val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback =
            object : ItemTouchHelper.SimpleCallback(0, 0) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean = false

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }
            }
    }
}
