package com.evberio.fitsw.fragment.workout

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The workouts section as a trainer or gym opens it: the workout events. */
class WorkoutClientFragment : EventTypeListFragment("workout") {
    companion object {
        fun newInstance(user: User?) = WorkoutClientFragment().withUser(user)
    }
}
