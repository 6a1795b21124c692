/*
 * Uses the plain add/edit event screen unchanged for workouts.
 */
package com.evberio.fitsw.activity.events.workout

import com.evberio.fitsw.activity.events.AddEditEventActivity

class AddEditWorkoutActivity : AddEditEventActivity()
