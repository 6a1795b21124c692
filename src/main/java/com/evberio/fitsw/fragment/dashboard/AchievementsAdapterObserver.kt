package com.evberio.fitsw.fragment.dashboard

import com.evberio.fitsw.model.achievements.Achievement

/**
 * Custom receiver for achievements list updates
 * Implements (List<Achievement>) -> Unit function interface
 */
private class AchievementsAdapterObserver(private val receiver: DashboardFragment) : (List<Achievement>) -> Unit {
    /**
     * An empty list is forwarded like any other, so updateAchievementsAdapter sees every update.
     */
    override fun invoke(achievements: List<Achievement>) {
        receiver.updateAchievementsAdapter(achievements)
    }
}
