/*
 * Shows a dialog of pie charts that break down one client's compliance by category, and tells
 * registered listeners which category chart was tapped. newInstance stores the ExternalUser in the
 * arguments, and onCreate reads it back. onViewCreated then sets the title, loads the font and
 * colours through createResources, and builds the charts with setupComplianceCharts, which calls
 * createPieChart for each category. Listeners added with registerObserver are the only way the
 * dialog reports chart taps, and onStart sizes the window once the dialog exists.
 */
package com.evberio.fitsw.fragment.events

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.DialogFragmentClientComplianceBinding
import com.evberio.fitsw.model.revamped.Compliance
import com.evberio.fitsw.model.revamped.user.ExternalUser
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.utils.zeroOrNull
import kotlin.properties.Delegates

class ClientComplianceDialogFragment : DialogFragment(), View.OnClickListener {

    private var user: ExternalUser? = null

    private lateinit var binding: DialogFragmentClientComplianceBinding
    private lateinit var tf: Typeface

    /**
     * Keys are positions in the category list built in setupComplianceCharts, so 0 to 3 must stay
     * in the same order as workout, task, nutrition and simplified_nutrition there; the value is
     * sent to listeners and used for the chart label.
     */
    val eventMap = mapOf(
        0 to "workout",
        1 to "task",
        2 to "nutrition",
        3 to "simplified_nutrition"
    )

    /**
     * These notNull delegates throw if read before createResources assigns them, and
     * createPieChart reads all three.
     */
    private var colorBlue by Delegates.notNull<Int>()
    private var colorRed by Delegates.notNull<Int>()
    private var colorGreen by Delegates.notNull<Int>()

    /**
     * Plain list, so registering the same listener twice makes it fire twice per tap, and
     * removeObserver drops only the first match.
     */
    private val observers = ArrayList<Listener>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable(ARG_USER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentClientComplianceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnExit.setOnClickListener(this)
        binding.tvTitle.text = getString(R.string.compliance_for_blank, user?.user_name)

        // Must come first: createPieChart reads tf and the three colours, which are unset until
        // createResources runs.
        createResources()
        setupComplianceCharts()
    }

    fun registerObserver(observer: Listener) {
        observers.add(observer)
    }

    fun removeObserver(observer: Listener) {
        observers.remove(observer)
    }

    private fun createResources() {
        tf = Typeface.createFromAsset(resources.assets, "fonts/Poppins-Regular.ttf")
        colorBlue = ResourcesCompat.getColor(resources, R.color.compliance_open, null)
        colorRed = ResourcesCompat.getColor(resources, R.color.compliance_notmet, null)
        colorGreen = ResourcesCompat.getColor(resources, R.color.compliance_complete, null)
    }

    /**
     * If the user or its compliance is null, the block is skipped and graphFlex keeps whatever
     * children it already had; visibility is then set from that child count.
     */
    fun setupComplianceCharts() {
        user?.compliance?.let { userCompliance ->
            val kpiChartList = ArrayList<View>()

            // Generate charts
            val listCompliance = listOf(
                userCompliance.workout,
                userCompliance.task,
                userCompliance.nutrition,
                userCompliance.simplified_nutrition
            )

            // The index is the category's position and selects its eventMap key; a null category
            // is skipped, and a category is charted only when at least one of open,
            // genericComplete or genericNotMet fails the zeroOrNull check.
            listCompliance.forEachIndexed { index, compliance ->
                compliance?.let {
                    if (!it.open.zeroOrNull() || !it.genericComplete.zeroOrNull() || !it.genericNotMet.zeroOrNull()) {
                        // Chart Container
                        val flex = LinearLayout(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            orientation = LinearLayout.VERTICAL
                        }

                        // If building the chart throws, the error is logged and return@let leaves
                        // only this category's let block, so the remaining categories are still
                        // charted.
                        val pieChart = try {
                            createPieChart(it).apply {
                                setOnClickListener {
                                    // Inside this forEach, it is the Listener, which shadows the
                                    // Compliance it of the outer let; the "workout" fallback
                                    // applies only if an index has no eventMap entry.
                                    observers.forEach {
                                        it.onChartsClicked(
                                            eventType = eventMap[index] ?: "workout",
                                            client = user
                                        )
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            Log.e("DashboardFragment", "updateWeeklyCompliance: ${ex.message}")
                            return@let
                        }
                        flex.addView(pieChart)

                        // The label under each chart is the category key formatted by
                        // Utils.getFormattedEventType.
                        TextView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            gravity = Gravity.CENTER
                            typeface = tf
                            setTextColor(Color.WHITE)
                            text = Utils.getFormattedEventType(context, eventMap[index], true)
                        }.also { flex.addView(it) }

                        kpiChartList.add(flex)
                    }
                }
            }

            // Clearing first means a repeated call replaces the charts instead of appending a
            // second set.
            binding.graphFlex.removeAllViews()
            kpiChartList.forEach { binding.graphFlex.addView(it) }
        }
        // The area is hidden when no category produced a chart, for example when every count is
        // zero.
        binding.graphFlex.isVisible = binding.graphFlex.childCount != 0
    }

    private fun createPieChart(contents: Compliance): PieChart {
        val pieChart = PieChart(context)

        // Append chart entries
        val pieChartEntries = ArrayList<Entry>()
        val pieChartEntriesColors = ArrayList<Int>()
        // Each nonzero count becomes an entry whose x-index (0 open, 1 complete, 2 not met)
        // matches the xVals order, and its colour is appended in parallel. For example, open 0,
        // complete 3 and notMet 1 give two entries, 3 at index 1 and 1 at index 2, with colours
        // green then red.
        contents.open?.takeIf { it.zeroOrNull().not() }?.let {
            pieChartEntries.add(Entry(it.toFloat(), 0))
            pieChartEntriesColors.add(colorBlue)
        }
        contents.genericComplete?.takeIf { it.zeroOrNull().not() }?.let {
            pieChartEntries.add(Entry(it.toFloat(), 1))
            pieChartEntriesColors.add(colorGreen)
        }
        contents.genericNotMet?.takeIf { it.zeroOrNull().not() }?.let {
            pieChartEntries.add(Entry(it.toFloat(), 2))
            pieChartEntriesColors.add(colorRed)
        }

        // Pie chart dimension
        val chartSize = Utils.getPixelValue(135, context)
        // The chart is a square whose side is the value from Utils.getPixelValue(135, context);
        // the margins are raw pixel numbers.
        val param = LinearLayout.LayoutParams(
            chartSize, chartSize
        ).apply {
            setMargins(10, 0, 10, 10)
        }
        pieChart.extraLeftOffset = 10f    // Extra left offset
        pieChart.extraRightOffset = 10f   // Extra right offset
        pieChart.layoutParams = param

        pieChart.centerText = ""        // Center text
        pieChart.setDescription("")     // Description text
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.TRANSPARENT) // Inner circle color
        pieChart.setTransparentCircleColor(
            ResourcesCompat.getColor(
                resources,
                R.color.secondary_dark_greyish_blue,
                null
            )
        )
        // Outer edge color and transparency
        pieChart.setTransparentCircleAlpha(110) // Transparency of outer edge
        pieChart.holeRadius = 50f               // Punch-hole radius
        pieChart.setTransparentCircleRadius(55f) // Transparent outer edge radius
        pieChart.isRotationEnabled = true
        pieChart.isHighlightPerTapEnabled = true
        // With percent values on, the formatter gets the percentage as value and the raw count
        // from entry.val. Counts 3 and 1 are shown as "75% (3)" and "25% (1)".
        pieChart.setUsePercentValues(true)
        pieChart.setDrawSliceText(false)
        pieChart.setOnTouchListener(null)
        pieChart.isClickable = true

        // Append pie chart data
        val pieDataSet = PieDataSet(pieChartEntries, "").apply {
            sliceSpace = 0f
            selectionShift = 5f
            colors = pieChartEntriesColors
        }

        // The labels are indexed by entry x-index, but with slice text off and the legend disabled
        // they are not drawn on the chart.
        val xVals = arrayOf(
            context?.getString(R.string.open),
            context?.getString(R.string.complete),
            context?.getString(R.string.notmet)
        )

        val pieData = PieData(xVals.toList(), pieDataSet).apply {
            setValueTextSize(14f)
            setValueTypeface(tf)
            setValueTextColor(Color.WHITE)
            setValueFormatter { value, entry, _, _ ->
                "${value.toInt()}% (${entry.`val`.toInt()})"
            }
        }

        pieChart.data = pieData

        val legend = pieChart.legend
        legend.isEnabled = false

        return pieChart
    }

    override fun onClick(button: View?) {
        when (button?.id) {
            // Dismisses only a dialog that is currently showing; other view ids are ignored.
            R.id.btnExit -> dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Runs once the dialog window exists: full width, height fitted to content, and a transparent
     * window background so only the layout's own drawing shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * eventType is one of the eventMap values, and client is the user passed to newInstance, which
     * may be null if the arguments lacked it.
     */
    interface Listener {
        fun onChartsClicked(eventType: String, client: ExternalUser?)
    }

    companion object {
        private const val TAG = "ClientComplianceDialogF"

        private const val ARG_USER = "user"

        /**
         * Putting the user in the arguments bundle lets the fragment get it back in onCreate after
         * the system recreates it.
         */
        @JvmStatic
        fun newInstance(user: ExternalUser) = ClientComplianceDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_USER, user)
            }
        }
    }
}
