/*
 * Extends MetricsGroupingAdapter for entering progress: each group row gets an
 * EnterProgressMetricListAdapter, and all of them share one values map. Text typed in any nested
 * list is therefore kept when a row is rebound, and getNonEmptyEntries can collect it. Dragging
 * and swiping group rows is switched off by a callback that has no directions.
 */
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
     * The text entered, by assessment_id, for every nested metric list; kept here since the
     * nested lists are made anew each time a group's row is bound.
     */
    val values = HashMap<Int, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AdapterMetricCategoryBinding = AdapterMetricCategoryBinding.inflate(layoutInflater, parent, false)
        // Returns EntryViewHolder so that every group row builds the progress-entry nested adapter
        // and uses the inert touch callback.
        return EntryViewHolder(binding)
    }

    /**
     * Gathers (assessment_id, text) pairs from every group's metrics, whether or not its row is on screen.
     */
    fun getNonEmptyEntries(): ArrayList<Pair<Int, String>> {
        val list = ArrayList<Pair<Int, String>>()
        for (grouping in shown) {
            // A throwaway adapter is built for each grouping only to reuse its filtering. Because
            // it is given the same values map, it reads the text the on-screen adapters wrote.
            list.addAll(EnterProgressMetricListAdapter(grouping.metrics, metricSort, metricUnits, values = values).getNonEmptyEntries())
        }
        return list
    }

    inner class EntryViewHolder(binding: AdapterMetricCategoryBinding) :
        MetricsGroupingAdapter.ViewHolder(binding) {

        override fun getSimpleItemTouchCallback(): ItemTouchHelper.SimpleCallback {
            return simpleItemTouchCallback
        }

        override fun getNewAdapter(metricGrouping: MetricGrouping?): MetricsListAdapter {
            // Passing the shared values map means the new nested adapter restores earlier text on
            // bind and writes new text where getNonEmptyEntries will find it.
            return EnterProgressMetricListAdapter(
                    metricGrouping?.metrics,
                    metricSort,
                    metricUnits,
                    listener,
                    values
            )
        }

        /**
         * With zero drag and zero swipe flags, ItemTouchHelper starts neither gesture. The two
         * overrides below exist only to satisfy the abstract class.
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
