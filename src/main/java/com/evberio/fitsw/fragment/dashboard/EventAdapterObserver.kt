package com.evberio.fitsw.fragment.dashboard

import com.evberio.fitsw.model.revamped.events.MultiEventData

/**
 * Custom receiver for event data updates
 * Implements (MultiEventData) -> Unit function interface
 */
private class EventAdapterObserver(private val receiver: DashboardFragment) : (MultiEventData) -> Unit {
    /**
     * Hands each event update straight to updateEventAdapter, with no filtering of its own.
     */
    override fun invoke(eventData: MultiEventData) {
        receiver.updateEventAdapter(eventData)
    }
}
