package com.evberio.fitsw.model.revamped.events

import com.evberio.fitsw.model.revamped.UserEvent

/** One day of the calendar (yyyy-MM-dd) with its events. */
data class DayData(val date: String?, val events: List<UserEvent>?)
