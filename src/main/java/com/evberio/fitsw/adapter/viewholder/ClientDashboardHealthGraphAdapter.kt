/*
 * Renders one card per UserHealth entry in a RecyclerView, each showing the metric name above a
 * line chart that is built fresh for that metric's readings. On bind, a holder clears the card's
 * graph container and builds a LineChart with one Entry per reading, using the value as y and the
 * loop index as x, with the dates as x labels. It colours the line and the border by row position
 * and adds the chart to the card. Taps on the card header or on the chart both send the shown
 * metric name to the listener set through setListener. replaceGraphs swaps the whole list and
 * redraws every row.
 */
package com.evberio.fitsw.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.evberio.fitsw.databinding.AdapterClientDashboardHealthGraphBinding
import com.evberio.fitsw.model.revamped.wearables.WearableAllHealthDataClasses.UserHealth
import com.evberio.fitsw.utils.Utils

class ClientDashboardHealthGraphAdapter(
    var healthData: ArrayList<UserHealth>?,
    var context: Context?
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until setListener is called, so taps before that are dropped by the safe calls.
     */
    private var listener: HealthGraphAdapterListener? = null

    interface HealthGraphAdapterListener {
        fun goToHealthGraph(graphName: String)
    }

    inner class ViewHolder(var binding: AdapterClientDashboardHealthGraphBinding) :
        BaseViewHolder(binding.root) {
        var data: UserHealth? = null
        override fun bind(position: Int) {
            // With a null list this reads null, so the single row counted by getItemCount shows no
            // name and, further down, no chart.
            binding.tvMetricName.text = healthData?.get(position)?.name

            binding.topCL.setOnClickListener {
                // Reports the label text rather than the model, so the listener receives exactly
                // the name on screen.
                listener?.goToHealthGraph(binding.tvMetricName.text.toString())
            }

            data = healthData?.get(position)
            data?.let {
                // Rows are recycled, so the chart from an earlier bind must be removed or charts
                // would stack in one container.
                binding.graph.removeAllViews()
                val mChart = LineChart(context)

                // layout size
                val p = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    400
                )
                // The 400 height and the margins are raw pixels, not dp, so the chart's physical
                // size changes with screen density.
                p.setMargins(10, 10, 10, 0)
                mChart.layoutParams = p

                // y values: the metric values
                val yValues: ArrayList<Entry> = ArrayList()

                // x labels: the dates of the values
                val xValues: ArrayList<String> = ArrayList()
                // Index i doubles as the x position, so the nth reading lines up with the nth date
                // label in xValues.
                for (i in it.healthData.indices) {
                    var metricValue: String = it.healthData?.get(i)?.value ?: ""

                    var date: String? = it.healthData?.get(i)?.date ?: ""

                    yValues.add(
                        Entry(
                            metricValue.toFloat(),
                            i
                        )
                    )

                    xValues.add(
                        date!!
                    )
                }

                // The empty label never shows, because the legend is turned off further down.
                val summary = LineDataSet(yValues, "")


                // set line color
                summary.setDrawValues(false)
                summary.setDrawHighlightIndicators(false)
                // (adapterPosition + 1) % 10 cycles through ten colour slots: row 0 uses slot 1,
                // row 8 uses slot 9, and row 9 wraps to slot 0. With a null context the colour
                // step is skipped.
                context?.let { context ->
                    summary.color = ContextCompat.getColor(
                        context,
                        Utils.getSupersetColor((adapterPosition + 1) % 10)
                    )
                }

                // This constructor takes the x labels beside the data set, and labels are matched
                // to entries by index.
                val lineData = LineData(
                    xValues, summary
                )
                lineData.setValueTextSize(9f)
                mChart.data = lineData

                // Hide X and Y  values
                mChart.xAxis.position = XAxis.XAxisPosition.BOTTOM

                mChart.setDoubleTapToZoomEnabled(false)
                mChart.legend.isEnabled = false
                mChart.xAxis.setDrawLabels(false)
                mChart.axisLeft.setDrawLabels(false)
                mChart.axisRight.setDrawLabels(false)
                mChart.setDrawGridBackground(false)

                // Gives taps on the graph the same effect as taps on the header.
                mChart.setOnClickListener {
                    listener?.goToHealthGraph(binding.tvMetricName.text.toString())
                }

                // Hide description
                mChart.setDescription("")
                mChart.setDrawBorders(true)
                // The border uses the same slot as the line, so each card's outline matches its
                // series.
                context?.let {
                    mChart.setBorderColor(
                        ContextCompat.getColor(
                            it,
                            Utils.getSupersetColor((adapterPosition + 1) % 10)
                        )
                    )
                }
                binding.graph.addView(mChart)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemBinding = AdapterClientDashboardHealthGraphBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        // Returns 1 when no list is set, so one empty card shows before data arrives.
        return healthData?.size ?: 1
    }

    fun replaceGraphs(healthData: ArrayList<UserHealth>?) {
        // A null argument is ignored and the current list is kept.
        healthData?.let {
            this.healthData = healthData
            // Every row is notified, since the new list may be longer or shorter.
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: HealthGraphAdapterListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Delegates to the holder, which reads healthData by position itself.
        holder.bind(position)
    }
}
