package com.evberio.fitsw.activity.events.nutrition

import com.evberio.fitsw.activity.events.EventDetailsActivity
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails

/** A nutrition event's details (see EventDetailsActivity). */
class NutritionDetailsActivity : EventDetailsActivity("nutrition") {
    override fun eventId(event: OpenCompleteDetails?) = event?.diet_id
}
