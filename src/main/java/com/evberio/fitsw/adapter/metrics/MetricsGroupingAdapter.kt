/*
 * Shows one row per category, each holding a nested list of that category's metrics. Rows read a
 * sorted copy of the groupings, so updateList re-applies the last category sort before redrawing.
 * Every bind gives the row a new MetricsListAdapter carrying the current metricSort, units and
 * listener. Drag or swipe on that inner list goes through an ItemTouchHelper that reports to the
 * listener.
 */
package com.evberio.fitsw.adapter.metrics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMetricCategoryBinding
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricUnits

/**
 * Metrics by category: a header per category over its metrics. Categories and metrics are sorted
 * by the chosen sort (0 = the backend's order, 1 = name A-Z, 2 = name Z-A); metrics can be dragged
 * within their category and swiped away.
 */
open class MetricsGroupingAdapter(
    metricGroupings: List<MetricGrouping>?,
    var metricUnits: MetricUnits,
    var listener: Listener? = null
) : BaseAdapter() {

    interface Listener {
        fun onMetricClicked(metric: Metric?)
        fun onMetricSwiped(metric: Metric?, viewHolder: RecyclerView.ViewHolder, adapter: MetricsListAdapter)
        fun onTimeMetricClicked(metric: Metric?)
        fun onMetricMoved(metrics: List<Metric>)
    }

    /**
     * Unsorted source; a null argument becomes an empty list, giving zero rows.
     */
    private var groupings: List<MetricGrouping> = metricGroupings ?: listOf()
    protected var shown: List<MetricGrouping> = groupings
    var categorySort = 0
    var metricSort = 0

    fun updateList(metricGroupings: List<MetricGrouping>?) {
        groupings = metricGroupings ?: listOf()
        // Re-sorts the new data with the remembered category sort; without this step shown would
        // keep the old groupings.
        sortCategories(categorySort)
        notifyDataSetChanged()
    }

    /**
     * Stores the choice and rebuilds shown but does not notify, so a caller changing the sort on
     * screen must redraw the adapter.
     */
    fun sortCategories(sort: Int) {
        categorySort = sort
        shown = sorted(groupings, sort) { it.category?.name }
    }

    /**
     * Stores the choice only; it reaches the screen when rows bind again, since getNewAdapter
     * reads it.
     */
    fun sortMetrics(sort: Int) {
        metricSort = sort
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        ViewHolder(AdapterMetricCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    open inner class ViewHolder(val binding: AdapterMetricCategoryBinding) : BaseViewHolder(binding.root) {
        var adapter: MetricsListAdapter? = null
        private var touchHelper: ItemTouchHelper? = null

        override fun bind(position: Int) {
            val grouping = shown[position]
            binding.tvCategoryName.text = grouping.category?.name
            adapter = getNewAdapter(grouping)
            binding.recyclerMetrics.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            binding.recyclerMetrics.adapter = adapter
            // One helper per holder is enough: its callback reads adapter at each event, so it
            // follows whatever adapter a later bind puts in.
            if (touchHelper == null) {
                touchHelper = ItemTouchHelper(getSimpleItemTouchCallback())
                touchHelper!!.attachToRecyclerView(binding.recyclerMetrics)
            }
        }

        open fun getNewAdapter(metricGrouping: MetricGrouping?): MetricsListAdapter =
            MetricsListAdapter(metricGrouping?.metrics, metricSort, metricUnits, listener)

        /** Drag up and down to reorder within the category; swipe either way to delete. */
        open fun getSimpleItemTouchCallback(): ItemTouchHelper.SimpleCallback =
            object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
                // Swaps the two rows in the inner list and reports the whole new order with nulls
                // dropped; returning true tells ItemTouchHelper the move was made.
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    val list = adapter ?: return false
                    list.move(viewHolder.adapterPosition, target.adapterPosition)
                    listener?.onMetricMoved(list.metrics.filterNotNull())
                    return true
                }

                // Leaves the row in place; the listener gets the swiped metric, the holder and the
                // inner adapter, and decides what to do with the row.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val list = adapter ?: return
                    listener?.onMetricSwiped(list.metrics[viewHolder.adapterPosition], viewHolder, list)
                }
            }
    }

    companion object {
        /**
         * Sort 1 orders by lowercased name A-Z, 2 orders Z-A, and any other value keeps the input
         * order; e.g. "beta", "Alpha" become Alpha, beta under 1. A null name sorts first under 1
         * and last under 2.
         */
        internal fun <T> sorted(list: List<T>, sort: Int, name: (T) -> String?): List<T> = when (sort) {
            1 -> list.sortedBy { name(it)?.lowercase() }
            2 -> list.sortedByDescending { name(it)?.lowercase() }
            else -> list
        }
    }
}
