package com.evberio.fitsw.activity.events.workout

import com.evberio.fitsw.activity.events.EventDetailsActivity
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails

/** A workout's details (see EventDetailsActivity). */
class WorkoutDetailsActivity : EventDetailsActivity("workout") {
    override fun eventId(event: OpenCompleteDetails?) = event?.workout_id
}
