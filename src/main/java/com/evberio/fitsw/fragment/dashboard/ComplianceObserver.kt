package com.evberio.fitsw.fragment.dashboard

import com.evberio.fitsw.model.revamped.Compliance

/**
 * Custom receiver for compliance map updates
 * Implements (Map<String, Compliance>?) -> Unit function interface
 */
private class ComplianceObserver(private val receiver: DashboardFragment) : (Map<String, Compliance>?) -> Unit {
    /**
     * A null map is passed through unchanged, so updateWeeklyCompliance has to handle null.
     */
    override fun invoke(complianceMap: Map<String, Compliance>?) {
        receiver.updateWeeklyCompliance(complianceMap)
    }
}
