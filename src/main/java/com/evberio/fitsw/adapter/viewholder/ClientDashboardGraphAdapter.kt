/*
 * Lists one line-chart row per progress metric and then one final row that shows the client's
 * first picture. The item count is the size of progressData plus one, so with null data only the
 * pictures row appears. getItemViewType marks the last position as the pictures row, and
 * onCreateViewHolder picks the holder class from that type. replaceGraphs and loadPictures swap in
 * new data and refresh the rows. Taps on either kind of row go to the listener given to
 * setListener, and they do nothing until one is set.
 */
package com.evberio.fitsw.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.AdapterClientDashboardGraphBinding
import com.evberio.fitsw.model.GraphAssessment
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.Utils
import java.text.ParseException

class ClientDashboardGraphAdapter(
    var progressData: List<GraphAssessment.ProgressData>?,
    var context: Context?
): RecyclerView.Adapter<BaseViewHolder>() {

    private var pictures: List<ListClientPicture.ClientPicture>? = null
    private var listener: GraphAdapterListener? = null

    companion object {
        private const val GRAPH_TYPE = 0
        private const val PICTURES_TYPE = 1
    }

    /**
     * Each bind builds a new LineChart and empties the graph container first, so a reused row
     * never shows two charts.
     */
    inner class ViewHolder(var binding: AdapterClientDashboardGraphBinding): BaseViewHolder(binding.root) {
        var data: GraphAssessment.ProgressData? = null

        override fun bind(position: Int) {
            binding.tvMetricName.text = progressData?.get(position)?.assessmentName
            binding.topCL.setOnClickListener {
                listener?.goToGraph(binding.tvMetricName.text.toString())
            }
            data = progressData?.get(position)
            data?.let { pdata ->
                binding.graph.removeAllViews()
                val chart = LineChart(context)
                // The chart is full width and 400 px tall.
                var lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    400)
                lp.setMargins(10, 10, 10, 0)

                chart.layoutParams = lp

                val valuesList = ArrayList<Entry>()
                val xDataGraph = ArrayList<String>()
                // progressValue[i] is paired with date[i] by index, so date must be at least as
                // long as progressValue and neither may hold null at those positions, or the !!
                // throws.
                for (i in 0 until pdata.progressValue.size) {
                    val y = pdata.progressValue[i]!!
                    val x = pdata.date[i]!!
                    xDataGraph.add(x)
                    val value = y.toFloat()
                    // Each entry holds the value and its index, which LineData pairs with the date
                    // label at the same position.
                    valuesList.add(Entry(value, i))
                }
                val dataSets = LineDataSet(valuesList, "")
                dataSets.setDrawValues(false)
                dataSets.setDrawHighlightIndicators(false)
                context?.let {
                    // The colour index is (adapterPosition+1)%10: row 0 uses 1, row 9 uses 0 and
                    // row 10 uses 1 again, so colours repeat every ten rows; the border below uses
                    // the same index so it matches the line.
                    dataSets.color = ContextCompat.getColor(it, Utils.getSupersetColor((adapterPosition+1)%10))
                }
                val data = LineData(xDataGraph, dataSets)
                data.setValueTextSize(9f)
                chart.data = data
                chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                chart.setDoubleTapToZoomEnabled(false)
                val legend = chart.legend
                legend.isEnabled = false
                // Labels are hidden on every axis and the legend is off; tapping the chart opens
                // the same graph as tapping the header.
                chart.xAxis.setDrawLabels(false)
                chart.axisLeft.setDrawLabels(false)
                chart.axisRight.setDrawLabels(false)
                chart.setDrawGridBackground(false)
                chart.setOnClickListener {
                    listener?.goToGraph(binding.tvMetricName.text.toString())
                }
                chart.setDescription("")
                chart.setDrawBorders(true)
                context?.let {
                    chart.setBorderColor(ContextCompat.getColor(it, Utils.getSupersetColor((adapterPosition+1)%10)))
                }

                binding.graph.addView(chart)
            }
        }
    }

    /**
     * Shows only the first picture: its date and its image.
     */
    inner class PicturesViewHolder(var binding: AdapterClientDashboardGraphBinding): BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            binding.tvProgressGraphLabel.text = context?.getString(R.string.picture)
            // If prettifyDate throws ParseException, the raw shortDate is shown instead.
            binding.tvMetricName.text = (try {
                DateHelper.prettifyDate(pictures?.firstOrNull()?.shortDate)
            } catch (e: ParseException) {
                pictures?.firstOrNull()?.shortDate
            })

            binding.ivPictures.visibility = View.VISIBLE

            // When the load fails, the placeholder image is shown.
            GlideApp.with(binding.root)
                .load(pictures?.firstOrNull()?.url)
                .error(R.drawable.no_image_placeholder)
                .into(binding.ivPictures)

            binding.topCL.setOnClickListener {
                listener?.goToPictures()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            // For example, with three metrics itemCount is 4, so position 3 is the pictures row
            // and positions 0 to 2 are graphs.
            itemCount - 1 -> PICTURES_TYPE
            else -> GRAPH_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterClientDashboardGraphBinding.inflate(inflater, parent, false)
        return when(viewType) {
            PICTURES_TYPE -> PicturesViewHolder(binding)
            else -> ViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // Null data still gives a count of 1, for the pictures row.
        return progressData?.size?.plus(1) ?: 1
    }

    fun replaceGraphs(data: List<GraphAssessment.ProgressData>?) {
        // Null input is ignored and the current list is kept.
        data?.let {
            progressData = it
            // Every row is notified: the count may change, and the pictures row moves to the new end.
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: GraphAdapterListener) {
        this.listener = listener
    }

    fun loadPictures(pics: List<ListClientPicture.ClientPicture>?) {
        pictures = pics
        // Pictures affect only the last row and the count does not change, so only that row is
        // refreshed.
        notifyItemChanged(itemCount - 1)
    }

    /**
     * Receives taps: goToGraph gets the metric name shown in the row, and goToPictures comes from
     * the last row.
     */
    interface GraphAdapterListener {
        fun goToGraph(graphName: String)
        fun goToPictures()
    }
}
