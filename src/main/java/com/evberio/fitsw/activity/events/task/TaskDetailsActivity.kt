/*
 * Binds the shared event details screen to tasks, whose id is the event's taskId.
 */
package com.evberio.fitsw.activity.events.task

import com.evberio.fitsw.activity.events.EventDetailsActivity
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails

/** A task's details (see EventDetailsActivity). */
class TaskDetailsActivity : EventDetailsActivity("task") {
    override fun eventId(event: OpenCompleteDetails?) = event?.taskId
}
