/*
 * One client day's events kept by type, which all() joins into one list.
 */
package com.evberio.fitsw.model.revamped.events

import com.evberio.fitsw.model.revamped.Nutrition
import com.evberio.fitsw.model.revamped.Task
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.Workout

/** A day's events of a client, by type. */
class MultiEventData(val workouts: List<Workout>?, val tasks: List<Task>?, val nutrition: List<Nutrition>?) {
    /**
     * Concatenates workouts, then tasks, then nutrition, with a null list counting as empty: 2
     * workouts, null tasks and 1 nutrition give 3 events.
     */
    fun all(): List<UserEvent> = workouts.orEmpty() + tasks.orEmpty() + nutrition.orEmpty()
}
