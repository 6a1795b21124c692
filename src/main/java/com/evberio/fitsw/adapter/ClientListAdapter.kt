/*
 * Shows a client list that can be filtered by tag ids and sorted by one of four comparators,
 * drawing each row with a photo, details, tag bubbles and compliance pie charts. New data goes
 * into updateList, which calls filterByTags. That call rebuilds sortedList from clientList, sorts
 * it in place through sortList using the stored sortBy, and then redraws. ClientHolder.bind reads
 * sortedList by position and sends row clicks to the Listener. Chart colors are cached in adapter
 * fields that all holders share, so createResources must fill them before createPieChart reads
 * them with !!.
 */
package com.evberio.fitsw.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterClientListRowBinding
import com.evberio.fitsw.model.revamped.Compliance
import com.evberio.fitsw.model.revamped.user.ExternalUser
import com.evberio.fitsw.model.revamped.user.TrainerFirstNameComparator
import com.evberio.fitsw.model.revamped.user.TrainerLastNameComparator
import com.evberio.fitsw.model.revamped.user.UserFirstNameComparator
import com.evberio.fitsw.model.revamped.user.UserLastNameComparator
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.zeroOrNull
import java.text.ParseException
import java.util.Collections

class ClientListAdapter(
    var clientList: List<ExternalUser>?,
    var listener: Listener?
) : BaseAdapter() {

    /**
     * Sort mode: 0 is user first name, 1 user last name, 2 trainer first name, 3 trainer last
     * name; any other value leaves the order as it is. It is kept so that each new filter
     * reapplies it.
     */
    var sortBy = 0

    private var tf: Typeface? = null
    /**
     * Stay null until createResources runs; createPieChart unwraps them with !!, so the holder's
     * init and setCharts both call createResources first.
     */
    private var colorBlue: Int? = null
    private var colorRed: Int? = null
    private var colorGreen: Int? = null

    /**
     * Kept so that updateList applies the same tag filter to replacement data.
     */
    var selectedTagIds: List<Int> = arrayListOf()

    /**
     * Until filterByTags first runs, this is the same list object as clientList, so rows show it
     * as given, neither filtered nor sorted.
     */
    var sortedList: List<ExternalUser>? = clientList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = AdapterClientListRowBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ClientHolder(binding)
    }

    override fun getItemCount(): Int {
        return sortedList?.size ?: 0
    }

    /**
     * The sortedList assignment is replaced at once by the filtered copy, which also reapplies the
     * current sort and redraws.
     */
    fun updateList(list: List<ExternalUser>?) {
        clientList = list
        sortedList = list
        filterByTags(selectedTagIds)
    }

    /**
     * sortedList becomes a fresh ArrayList, so the in-place sort in sortList never reorders
     * clientList. Sorting happens before notifyDataSetChanged so the redrawn rows appear already
     * in order.
     */
    fun filterByTags(tagIds: List<Int>) {
        Log.d(TAG, "filterByTags: $tagIds")
        selectedTagIds = tagIds
        sortedList = filterByTags(clientList, tagIds)
        sortList(sortBy)
        notifyDataSetChanged()
    }

    /**
     * A user passes only when their tags include every requested id. For ids [2, 5], tags [5, 2,
     * 9] pass and tags [2] fail. Users whose tags are null are dropped whenever a filter is set.
     * An empty filter returns a copy of all users, or an empty list when users is null.
     */
    private fun filterByTags(
        users: List<ExternalUser>?,
        optionIds: List<Int>,
    ): ArrayList<ExternalUser> {
        if (optionIds.isEmpty()) return ArrayList(
            users ?: emptyList()
        )

        val filtered = ArrayList<ExternalUser>()
        users?.forEach { user ->
            val userTags = user.tags ?: return@forEach
            val userTagIds = userTags.map { it.id }
            if (userTagIds.containsAll(optionIds)) {
                filtered.add(user)
            }
        }
        return filtered
    }

    /**
     * Sorts sortedList in place and does not redraw; a caller that uses it directly must refresh
     * the list itself. When sortedList is null, only the mode is stored.
     */
    fun sortList(sortId: Int) {
        Log.d(TAG, "sortList: $sortId")
        sortBy = sortId
        val list = sortedList ?: return
        when (sortId) {
            0 -> Collections.sort(list, UserFirstNameComparator())
            1 -> Collections.sort(list, UserLastNameComparator())
            2 -> Collections.sort(list, TrainerFirstNameComparator())
            3 -> Collections.sort(list, TrainerLastNameComparator())
        }
    }

    /**
     * Inner class so that it can read the adapter's sortedList, listener and cached colors.
     */
    inner class ClientHolder(
        var binding: AdapterClientListRowBinding
    ) : BaseViewHolder(binding.root) {
        var client: ExternalUser? = null

        init {
            // The first holder created fills the shared colors for every later holder.
            createResources(itemView.context)
        }

        /**
         * position must lie within sortedList. The client field is stored so that click lambdas
         * read whichever client is bound when the click happens. Each part of a recycled row is
         * reset here. Chart errors are only logged, so the row still shows its details.
         */
        override fun bind(position: Int) {
            client = sortedList?.get(position)

            GlideApp.with(itemView.context)
                .load(client?.profile_pic)
                .placeholder(R.drawable.ic_pic)
                .circleCrop()
                .into(binding.ivProfilePic)

            setInfo()
            binding.groupExtraInfo.visibility = View.GONE
            setTags()
            setListeners()
            try {
                setCharts()
            } catch (e: Exception) {
                Log.e(TAG, "bind: failed to generate charts", e)
            }
        }

        private fun setInfo() {
            binding.tvName.text = client?.user_name

            // A null or empty birthdate shows "N/A"; a date that DateHelper cannot parse is shown
            // as the raw string.
            val dob = if (client?.birthdate != null && client?.birthdate != "") {
                try {
                    DateHelper.prettifyDate(client?.birthdate)
                } catch (e: ParseException) {
                    client?.birthdate
                }
            } else "N/A"
            binding.tvDob.text = dob

            val prefManager = PrefManager.getInstance(itemView.context)
            val user = prefManager.getUser()
            // The trainer appears only when the signed-in user's gym value is "1". The elvis picks
            // the email only when the name is null. A name that is null with an email present
            // shows the email, while a name of "" hides the trainer even if an email exists.
            val usesTrainers = user?.dataNoArray?.gym == "1"

            if (usesTrainers &&
                (!(client?.trainer_user_name ?: client?.trainer_user_email).isNullOrBlank())
            ) {
                binding.tvTrainerLabel.visibility = View.VISIBLE
                binding.tvTrainer.visibility = View.VISIBLE
                binding.tvTrainer.text = client?.trainer_user_name ?: client?.trainer_user_email
            } else {
                binding.tvTrainerLabel.visibility = View.GONE
                binding.tvTrainer.visibility = View.GONE
            }

            binding.tvEmail.text = client?.user_email
        }

        private fun setTags() {
            // Old bubbles are removed first, because a recycled row would otherwise keep the
            // previous client's tags.
            binding.flexTagBubbles.removeAllViews()
            client?.tags?.forEach { tag ->
                tag.color?.let { colorStr ->
                    val layout = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.view_user_tag_bubble, binding.root, false)
                    // The color is stored without the hash sign. A tag with a null color gets no
                    // bubble, and a color that fails to parse still adds a bubble with its default
                    // background.
                    val colorCode = "#$colorStr"
                    try {
                        layout.backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorCode))
                    } catch (_: Exception) {
                    }
                    binding.flexTagBubbles.addView(layout)
                }
            }
        }

        /**
         * Listeners are set on every bind and read the holder's current client; both nutrition add
         * buttons report "nutrition".
         */
        private fun setListeners() {
            binding.btnClientNotes.setOnClickListener {
                listener?.onNotesClicked(client)
            }
            binding.contentCL.setOnClickListener {
                listener?.onClientClicked(client)
            }
            binding.workoutAddCL.setOnClickListener {
                listener?.onAddEventClicked(client, "workout")
            }
            binding.taskAddCL.setOnClickListener {
                listener?.onAddEventClicked(client, "task")
            }
            binding.nutritionAddCL.setOnClickListener {
                listener?.onAddEventClicked(client, "nutrition")
            }
            binding.simplifiedNutritionAddCL.setOnClickListener {
                listener?.onAddEventClicked(client, "nutrition")
            }
        }

        /**
         * The same steps run for each of the four categories. An empty chart hides nothing: when
         * open, complete and not-met are all zero or null, the add button shows and the chart
         * stops taking clicks; otherwise a chart click reports the category. isClickable = false
         * must come after createPieChart, which sets it back to true.
         */
        private fun setCharts() {
            val context = itemView.context
            // Guarantees the cached colors exist before createPieChart unwraps them.
            createResources(context)

            client?.compliance?.workout?.let { compliance ->
                createPieChart(context, compliance, binding.pcWorkouts, client)
                if (zeroOrNull(compliance.open) &&
                    zeroOrNull(compliance.genericComplete) &&
                    zeroOrNull(compliance.genericNotMet)
                ) {
                    binding.workoutAddCL.visibility = View.VISIBLE
                    binding.pcWorkouts.isClickable = false
                } else {
                    binding.pcWorkouts.setOnClickListener {
                        listener?.onChartsClicked("workout", client)
                    }
                    binding.workoutAddCL.visibility = View.GONE
                }
            } ?: run {
                // No counts are drawn as all zero, so a recycled row keeps no earlier client's chart.
                createPieChart(context, Compliance(null, null, null), binding.pcWorkouts, client)
                binding.pcWorkouts.isClickable = false
                binding.workoutAddCL.visibility = View.VISIBLE
            }

            client?.compliance?.nutrition?.let { compliance ->
                createPieChart(context, compliance, binding.pcNutrition, client)
                if (zeroOrNull(compliance.open) &&
                    zeroOrNull(compliance.genericComplete) &&
                    zeroOrNull(compliance.genericNotMet)
                ) {
                    binding.nutritionAddCL.visibility = View.VISIBLE
                    binding.pcNutrition.isClickable = false
                } else {
                    binding.pcNutrition.setOnClickListener {
                        listener?.onChartsClicked("nutrition", client)
                    }
                    binding.nutritionAddCL.visibility = View.GONE
                }
            } ?: run {
                createPieChart(context, Compliance(null, null, null), binding.pcNutrition, client)
                binding.pcNutrition.isClickable = false
                binding.nutritionAddCL.visibility = View.VISIBLE
            }

            client?.compliance?.task?.let { compliance ->
                createPieChart(context, compliance, binding.pcTasks, client)
                if (zeroOrNull(compliance.open) &&
                    zeroOrNull(compliance.genericComplete) &&
                    zeroOrNull(compliance.genericNotMet)
                ) {
                    binding.taskAddCL.visibility = View.VISIBLE
                    binding.pcTasks.isClickable = false
                } else {
                    binding.pcTasks.setOnClickListener {
                        listener?.onChartsClicked("task", client)
                    }
                    binding.taskAddCL.visibility = View.GONE
                }
            } ?: run {
                createPieChart(context, Compliance(null, null, null), binding.pcTasks, client)
                binding.pcTasks.isClickable = false
                binding.taskAddCL.visibility = View.VISIBLE
            }

            client?.compliance?.simplified_nutrition?.let { compliance ->
                createPieChart(context, compliance, binding.pcSimplifiedNutrition, client)
                if (zeroOrNull(compliance.open) &&
                    zeroOrNull(compliance.genericComplete) &&
                    zeroOrNull(compliance.genericNotMet)
                ) {
                    binding.simplifiedNutritionAddCL.visibility = View.VISIBLE
                    binding.pcSimplifiedNutrition.isClickable = false
                } else {
                    binding.pcSimplifiedNutrition.setOnClickListener {
                        // This chart reports the same "nutrition" type as the regular nutrition
                        // chart.
                        listener?.onChartsClicked("nutrition", client)
                    }
                    binding.simplifiedNutritionAddCL.visibility = View.GONE
                }
            } ?: run {
                createPieChart(context, Compliance(null, null, null), binding.pcSimplifiedNutrition, client)
                binding.pcSimplifiedNutrition.isClickable = false
                binding.simplifiedNutritionAddCL.visibility = View.VISIBLE
            }

            // The simplified nutrition chart stays hidden; the regular nutrition chart is shown
            binding.simplifiedNutritionCL.visibility = View.GONE
            binding.nutritionCL.visibility = View.VISIBLE
        }
    }

    /**
     * Adds a slice only for a nonzero count, using x index 0, 1 or 2 to match the open, complete
     * and not-met labels. Colors are appended in step so each color lines up with its entry. With
     * open 3, complete 0 and not met 2, the entries are (3, index 0, blue) and (2, index 2, red).
     * All zero gives an empty data set.
     */
    private fun createPieChart(
        context: Context,
        compliance: Compliance,
        pieChart: PieChart,
        externalUser: ExternalUser?
    ) {
        val yvals = ArrayList<Entry>()
        val colors = ArrayList<Int>()

        if (!zeroOrNull(compliance.open)) {
            yvals.add(Entry(compliance.open!!.toFloat(), 0))
            colors.add(colorBlue!!)
        }

        if (!zeroOrNull(compliance.genericComplete)) {
            yvals.add(Entry(compliance.genericComplete!!.toFloat(), 1))
            colors.add(colorGreen!!)
        }

        if (!zeroOrNull(compliance.genericNotMet)) {
            yvals.add(Entry(compliance.genericNotMet!!.toFloat(), 2))
            colors.add(colorRed!!)
        }

        pieChart.setCenterText("")
        pieChart.setDescription("")
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.setTransparentCircleColor(
            ResourcesCompat.getColor(context.resources, R.color.secondary_dark_greyish_blue, null)
        )
        pieChart.setTransparentCircleAlpha(110)
        pieChart.holeRadius = 50f
        pieChart.transparentCircleRadius = 55f
        pieChart.isRotationEnabled = false
        pieChart.isHighlightPerTapEnabled = false
        pieChart.setDrawSliceText(false)
        // Touch handling is cleared, and rotation and tap highlighting are off, so the chart acts
        // only as a click and long-click target.
        pieChart.setOnTouchListener(null)
        pieChart.isClickable = true
        // A long click is consumed only when a user is bound; with none, it falls through.
        pieChart.setOnLongClickListener {
            if (externalUser != null) {
                listener?.onChartsLongClicked(externalUser)
                true
            } else {
                false
            }
        }

        val dataSet = PieDataSet(yvals, "")
        dataSet.sliceSpace = 0f
        dataSet.selectionShift = 5f
        dataSet.colors = colors

        val xvals = listOf<String>(
            context.getString(R.string.open),
            context.getString(R.string.complete),
            context.getString(R.string.notmet)
        )

        // Values and the legend are hidden, so only the colored slices are drawn.
        val data: PieData = PieData(xvals, dataSet)
        data.setDrawValues(false)

        pieChart.data = data
        val leg = pieChart.legend
        leg.isEnabled = false
    }

    /**
     * The null check makes repeated calls cheap; colors resolved from the first context are kept
     * for every holder.
     */
    private fun createResources(context: Context) {
        if (tf == null ||
            colorBlue == null ||
            colorRed == null ||
            colorGreen == null
        ) {
            tf = Typeface.SANS_SERIF
            colorBlue = ResourcesCompat.getColor(
                context.resources,
                R.color.compliance_open,
                null
            )
            colorRed = ResourcesCompat.getColor(
                context.resources,
                R.color.compliance_notmet,
                null
            )
            colorGreen = ResourcesCompat.getColor(
                context.resources,
                R.color.compliance_complete,
                null
            )
        }
    }

    /**
     * Clients are nullable because a holder's client can be null; onChartsLongClicked is called
     * only with a non-null client.
     */
    interface Listener {
        fun onClientClicked(client: ExternalUser?)
        fun onNotesClicked(client: ExternalUser?)
        fun onAddEventClicked(client: ExternalUser?, eventType: String?)
        fun onChartsClicked(eventType: String?, client: ExternalUser?)
        fun onChartsLongClicked(client: ExternalUser)
    }

    companion object {
        /**
         * Tag for this adapter's log lines.
         */
        private const val TAG = "ClientListAdapter"
    }
}
