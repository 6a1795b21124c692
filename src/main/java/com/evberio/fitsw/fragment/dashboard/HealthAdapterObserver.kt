package com.evberio.fitsw.fragment.dashboard

import com.evberio.fitsw.model.revamped.wearables.WearableAllHealthDataClasses

/**
 * Custom receiver for health data updates
 * Implements (HealthDataHolder) -> Unit function interface
 */
private class HealthAdapterObserver(private val receiver: DashboardFragment) : (WearableAllHealthDataClasses.HealthDataHolder) -> Unit {
    /**
     * Hands each HealthDataHolder as delivered to updateHealthAdapter. This class keeps no state
     * beyond the fragment reference.
     */
    override fun invoke(healthData: WearableAllHealthDataClasses.HealthDataHolder) {
        receiver.updateHealthAdapter(healthData)
    }
}
