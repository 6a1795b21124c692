/*
 * Displays a vertical leaderboard list fed by a metrics view model. onCreate inflates the layout,
 * sets up the toolbar and back button, then observes the view model's loading flag and
 * leaderboard; every onResume re-queries the leaderboard, and each emitted list reaches
 * updateLeaderboard.
 */
package com.evberio.fitsw.activity.progress

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.LevelLeaderboardAdapter
import com.evberio.fitsw.databinding.ActivityLevelLeaderboardBinding
import com.evberio.fitsw.model.LeaderboardData
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel

class LevelLeaderboardActivity : BaseActivity() {
    private lateinit var binding: ActivityLevelLeaderboardBinding
    private lateinit var viewModel: MetricsListViewModel
    private var adapter: LevelLeaderboardAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityLevelLeaderboardBinding.inflate(this.layoutInflater)
        this.setContentView(this.binding.root)
        this.initToolbar(this.getString(R.string.community_board), null)
        this.initBackButton()
        this.setupViewModel()
    }

    private fun setupViewModel() {
        // Scoped to this activity, so the same view model outlives configuration changes and keeps
        // its observers' data.
        this.viewModel = ViewModelProvider(this).get(MetricsListViewModel::class.java)
        this.viewModel.loadingData.observe(this) { this.handleProgress(it) }
        this.viewModel.leaderboard.observe(this) { this.updateLeaderboard(it) }
    }

    fun updateLeaderboard(leaderboard: List<LeaderboardData>) {

        // Builds the layout manager and adapter only on the first emission; later lists go to the
        // existing adapter through updateList.
        if (this.adapter == null) {
            this.binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            this.adapter = LevelLeaderboardAdapter(leaderboard)
            this.binding.recycler.adapter = this.adapter
        } else {
            this.adapter?.updateList(leaderboard)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume always follows onCreate, so the lateinit viewModel is already set when this
        // runs.
        this.viewModel.queryLeaderboard()
    }
}
