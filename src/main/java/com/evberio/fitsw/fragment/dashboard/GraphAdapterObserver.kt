package com.evberio.fitsw.fragment.dashboard

import com.evberio.fitsw.model.GraphAssessment

/**
 * Custom receiver for graph assessment updates
 * Implements (GraphAssessment) -> Unit function interface
 */
private class GraphAdapterObserver(private val receiver: DashboardFragment) : (GraphAssessment) -> Unit {
    /**
     * Hands each assessment to updateGraphAdapter without checking or altering it.
     */
    override fun invoke(assessment: GraphAssessment) {
        receiver.updateGraphAdapter(assessment)
    }
}
