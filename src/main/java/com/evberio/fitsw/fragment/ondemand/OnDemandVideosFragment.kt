/*
 * Shows the on-demand videos of one category in a list that can be narrowed by video duration and
 * by search text. Arguments from newInstance give the user and category, and a stored user
 * replaces that user when one exists. The view model then feeds a loading flag and the video list.
 * The duration dialog, the clear button and the debounced search box all change shared filter
 * state, which updateFilter hands to the adapter. Clicking a video sends YouTube links to the
 * ChooseVideoListener and opens any other link in an external app.
 */
package com.evberio.fitsw.fragment.ondemand

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.OnDemandVideosAdapter
import com.evberio.fitsw.databinding.OnDemandVideosFragmentBinding
import com.evberio.fitsw.enums.VideoDurationEnum
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.ondemand.OnDemandVideos
import com.evberio.fitsw.model.ondemand.Video
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.OnDemandVideosViewModel
import java.util.Timer
import java.util.TimerTask

class OnDemandVideosFragment : BaseFragment(), OnDemandVideosAdapter.OnDemandVideoUpdateListener {

    private var user: User? = null
    private var categoryId: Int? = null
    private lateinit var binding: OnDemandVideosFragmentBinding
    private var viewModel: OnDemandVideosViewModel? = null
    private var adapter: OnDemandVideosAdapter? = null
    private var listener: ChooseVideoListener? = null
    lateinit var videoDurationFilterValues: Array<String>
    private var isClient = false

    /**
     * Shared by the dialog, the button label and the adapter, which gets this same list object.
     * Insertion order matters because the button label shows the first element.
     */
    val selectedVideoDurationFilterValues: MutableList<VideoDurationEnum> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable(USER_KEY)
            // Bundle.getInt returns 0 when the key is absent, so categoryId becomes 0 rather than
            // null.
            categoryId = it.getInt(CATEGORY_ID)
        }
        videoDurationFilterValues = VideoDurationEnum.getDescriptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnDemandVideosFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun setListener(listener: ChooseVideoListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[OnDemandVideosViewModel::class.java]

        // Runs before isClient is worked out and before onStart fetches videos, so both use the
        // stored user when there is one.
        PrefManager.getInstance(context).user?.let { user = it }

        viewModel?.getLoadingData()?.observe(viewLifecycleOwner) { integer ->
            if (integer != null && integer == 1) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        isClient = user?.dataNoArray?.isUserAClient == true

        binding.apply {
            fab.visibility = View.GONE
            if (isClient) {
                fab.visibility = View.GONE
            } else {
                fab.setOnClickListener { }
            }

            btnDurationFilter.setOnClickListener {
                // Rebuilt on every open from the selected list by matching descriptions. For
                // example, if the selected list holds the value whose description is the second
                // entry, then checkedItems[1] is true.
                val checkedItems = BooleanArray(videoDurationFilterValues.size) { it ->
                    val selection = videoDurationFilterValues[it]
                    var contains = false
                    selectedVideoDurationFilterValues.forEach { vde ->
                        if (vde.getDesc() == selection) contains = true
                    }
                    contains
                }

                AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.filter_by_video_duration_alert_dialog)
                    setMultiChoiceItems(
                        videoDurationFilterValues,
                        checkedItems
                    ) { dialog, which, isChecked ->
                        if (isChecked) {
                            val vde =
                                VideoDurationEnum.fromDesc(videoDurationFilterValues[which])
                            selectedVideoDurationFilterValues.add(vde)
                            // Keeps the array in step with the dialog so that a toggle is
                            // reflected when this array is read later.
                            checkedItems[which] = true
                        } else {
                            selectedVideoDurationFilterValues.remove(
                                VideoDurationEnum.fromDesc(
                                    videoDurationFilterValues[which]
                                )
                            )
                            checkedItems[which] = false
                        }
                    }
                    // Toggling changes the selected list at once, but the label and the adapter
                    // refresh only when Done is pressed.
                    setPositiveButton(resources.getString(R.string.done)) { _ , _ ->
                        setDurationFilterBtnText()
                        updateFilter()
                    }
                }.create().show()
            }

            // Clearing the text also fires the TextWatcher, which schedules another updateFilter
            // after the delay. The direct call here applies the cleared state at once.
            btnClearFilter.setOnClickListener {
                btnDurationFilter.text = getString(R.string.filter_by_video_duration_string)
                selectedVideoDurationFilterValues.clear()
                search.text.clear()
                updateFilter()
            }

            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // A cancelled java.util.Timer cannot schedule again, so each keystroke drops
                    // the pending run and starts a new Timer. Only the last edit within 500 ms
                    // triggers a filter.
                    timer.cancel()
                    timer = Timer()
                    // Debounce: apply the filter only after typing pauses
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's background thread, so the adapter
                            // update is posted to the UI thread. It is skipped when the fragment
                            // has no activity.
                            activity?.runOnUiThread { updateFilter() }
                        }
                    }, DELAY)
                }

                override fun afterTextChanged(p0: Editable?) {}

                private val DELAY: Long = 500 // 0.5 sec.
                var timer = Timer()
            })

        }
    }

    fun updateFilter() {
        // Passes the live Editable and list rather than copies, so the adapter sees their current
        // contents.
        adapter?.setFilters(selectedVideoDurationFilterValues, binding.search.text)
    }

    private fun updateRecycler(onDemandVideos: OnDemandVideos?) {
        val videos = onDemandVideos?.videos ?: emptyList()

        binding.recycler.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The adapter is built once and then reused. updateList reapplies the current duration and
        // search filters, so new data keeps the user's filter choices.
        if (adapter == null) adapter = OnDemandVideosAdapter(videos, this, isClient)
        adapter!!.updateList(
            videos,
            selectedVideoDurationFilterValues,
            binding.search.text
        )

        binding.recycler.adapter = adapter

        setDurationFilterBtnText()

        // This tests the unfiltered list, so search and filter rows hide only when the category
        // has no videos at all, not when filters match nothing.
        if (videos.isEmpty()) {
            binding.apply {
                tvAlternateMessage.text = getString(R.string.nothing_to_show)
                recycler.visibility = View.GONE
                tvAlternateMessage.visibility = View.VISIBLE
                searchLL.visibility = View.GONE
                filterLL.visibility = View.GONE
            }
        } else {
            binding.apply {
                recycler.visibility = View.VISIBLE
                tvAlternateMessage.visibility = View.GONE
                searchLL.visibility = View.VISIBLE
                filterLL.visibility = View.VISIBLE
            }
        }
    }

    private fun setDurationFilterBtnText() {
        if (selectedVideoDurationFilterValues.isNotEmpty()) {
            // One selection shows its description. Two or more show only the first description
            // followed by "...".
            val btnText = if (selectedVideoDurationFilterValues.size == 1) selectedVideoDurationFilterValues[0].getDesc() else selectedVideoDurationFilterValues[0].getDesc() + "..."
            binding.btnDurationFilter.text = btnText
        } else {
            binding.btnDurationFilter.text = getString(R.string.filter_by_video_duration_string)
        }
    }

    private fun showProgress() {
        showProgressDialog()
    }

    private fun hideProgress() {
        hideProgressDialog()
    }

    override fun onItemClicked(resource: Video) {
        // A null or empty URL does nothing.
        if (!Utils.isNullOrEmpty(resource.url)) {
            // Matching YouTube URL prefixes go to the listener and do nothing if none is set.
            // Every other URL opens through ACTION_VIEW in a new task.
            if (resource.url!!.contains("https://youtu.be/") || resource.url!!.contains("https://www.youtube.com/")) {
                listener?.onVideoChosen(resource)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resource.url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Pops the parent manager's back stack synchronously and returns true.
        parentFragmentManager.popBackStackImmediate()
        return true
    }

    override fun onStart() {
        super.onStart()
        val videos = viewModel?.getVideos(user, categoryId)
        // When the returned LiveData already has an observer, observing is skipped, so repeated
        // onStart calls on the same LiveData don't stack observers.
        if (videos != null && !videos.hasObservers()) {
            videos.observe(viewLifecycleOwner) { onDemandVideos ->
                updateRecycler(onDemandVideos)
            }
        }
    }

    companion object {
        private const val CATEGORY_ID = "on_demand_category"
        private const val USER_KEY = "user"

        /**
         * Stores the values that onCreate reads back from the arguments.
         */
        @JvmStatic
        fun newInstance(user: User?, categoryId: Int): OnDemandVideosFragment {
            val fragment = OnDemandVideosFragment()
            val args = Bundle()
            args.putParcelable(USER_KEY, user)
            args.putInt(CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }

        /**
         * The no-op default lets a subclass override onVideoChosen only when it needs to.
         */
        abstract class ChooseVideoListener {
            open fun onVideoChosen(video: Video) {}
        }
    }
}
