/*
 * Shows one client's levels: the overall level with a tinted profile background and photo, and a
 * ten-segment bar for each metric category. The client id and name go into the fragment arguments
 * in newInstance, are read in onCreate, and are passed on when opening the leaderboard activity.
 * onViewCreated creates the view model and attaches LiveData observers tied to the view lifecycle,
 * so every update redraws the views. onResume then asks the view model to query levels, which
 * relies on setupViewModel having run first.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.progress.LevelLeaderboardActivity
import com.evberio.fitsw.databinding.FragmentLevelsBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.MetricCategoryLevel
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import mobi.gspd.segmentedbarview.Segment
import mobi.gspd.segmentedbarview.SegmentedBarView

class LevelsFragment : BaseFragment() {
    companion object {
        private const val TAG = "LevelsFragment"

        private const val CLIENT_ID_KEY = "clientId"
        private const val CLIENT_NAME_KEY = "clientName"

        @JvmStatic
        fun newInstance(clientId: String?, clientName: String?): LevelsFragment {
            val lf = LevelsFragment()
            val args = Bundle()
            args.putString(CLIENT_ID_KEY, clientId)
            args.putString(CLIENT_NAME_KEY, clientName)
            lf.arguments = args
            return lf
        }
    }
    private lateinit var viewModel: MetricsListViewModel
    private lateinit var binding: FragmentLevelsBinding
    private var clientId: String? = null
    private var clientName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields stay null, so the name label is blank and queryLevels
        // receives null.
        arguments?.let {
            clientId = it.getString(CLIENT_ID_KEY)
            clientName = it.getString(CLIENT_NAME_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLevelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        binding.tvClientName.text = clientName
        binding.btnCommunityBoard.setOnClickListener {
            activity?.let {
                val intent = Intent(it, LevelLeaderboardActivity::class.java)
                // The extras reuse the argument key strings, so the same id and name travel to the
                // leaderboard screen.
                intent.putExtra(CLIENT_ID_KEY, this.clientId)
                intent.putExtra(CLIENT_NAME_KEY, this.clientName)
                this.startActivity(intent)
            }
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(MetricsListViewModel::class.java)
        viewModel.loadingData.observe(viewLifecycleOwner, this::handleProgress)
        viewModel.levels.observe(viewLifecycleOwner, this::updateLevels)
        viewModel.overallLevel.observe(viewLifecycleOwner, this::updateOverall)
        viewModel.clearProfilePic()
        viewModel.profilePic.observe(viewLifecycleOwner, this::updatePic)
    }

    internal fun updateLevels(levels: List<MetricCategoryLevel>?) {
        // Clearing first makes each emission replace the rows instead of adding to them; a null
        // list leaves the container empty.
        binding.scrollableLL.removeAllViews()
        if (levels != null) {
            for (level in levels) {
                val inflater = LayoutInflater.from(context)
                val levelLayout = inflater.inflate(R.layout.layout_level_segmented_bar, binding.scrollableLL, false)
                val tvCategoryName = levelLayout.findViewById<TextView>(R.id.tvCategoryName)
                val tvLevelNumber = levelLayout.findViewById<TextView>(R.id.tvLevelNumber)
                tvCategoryName.text = level.name
                tvLevelNumber.text = level.avg
                val segBar = levelLayout.findViewById<SegmentedBarView>(R.id.segBar)
                setUpWithLevelData(segBar, level)
                binding.scrollableLL.addView(levelLayout)
            }
        }
    }

    internal fun updateOverall(overallLevel: MetricCategoryLevel?) {
        // Color.parseColor throws on a malformed hex string, which is swallowed here, so the level
        // text can update while the tint keeps its old colour.
        try {
            if (overallLevel != null) {
                binding.tvLevelNumber.text = overallLevel.avg
                binding.profileBackgroundFL.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#" + overallLevel.hex_color))
            }
        } catch (ex: Exception) { }
    }

    internal fun updatePic(picUrl: String?) {
        if (picUrl != null) {
            GlideApp.with(this).load(picUrl).circleCrop().error(R.drawable.ic_profile).into(binding.ivProfilePic)
        }
    }

    /**
     * Always builds ten unit segments, 0–1 up to 9–10. The first value segments use the category
     * colour and the rest are Color.GRAY; a null value counts as 0. For example, value 3 colours
     * segments 0–1, 1–2 and 2–3, and leaves seven grey. Values above 10 colour all ten, and values
     * of 0 or less colour none.
     */
    private fun setUpWithLevelData(segmentedBarView: SegmentedBarView, levelData: MetricCategoryLevel) {
        val segments: MutableList<Segment> = ArrayList()
        var index = 0
        while (index < 10) {
            val color = if (index < (levelData.value ?: 0)) {
                // A null hex_color falls back to the grey 888888.
                val graphHexColor = levelData.hex_color ?: "888888"
                Color.parseColor("#$graphHexColor")
            } else {
                Color.GRAY
            }
            // ++index runs while the arguments are evaluated, so the call gets (0, 1) on the first
            // pass and also moves the loop forward.
            segments.add(Segment(index, ++index, color))
        }
        segmentedBarView.setSegments(segments)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the leaderboard fetches the levels again.
        viewModel.queryLevels(clientId)
    }

    /**
     * Returns true after popping the back stack only when a user is loaded and marked as not a
     * client. A null user or null dataNoArray counts as a client, and the method returns false
     * without popping.
     */
    override fun onBackPressed(): Boolean {
        val user = viewModel.user
        val isUserAClient = user?.dataNoArray?.isUserAClient ?: true
        return if (!isUserAClient) {
            parentFragmentManager.popBackStackImmediate()
            true
        } else {
            false
        }
    }
}
