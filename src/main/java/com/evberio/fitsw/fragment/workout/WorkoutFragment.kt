/*
 * Shows the workout events through EventTypeListFragment; newInstance attaches the user with
 * withUser.
 */
package com.evberio.fitsw.fragment.workout

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

class WorkoutFragment : EventTypeListFragment("workout") {
    companion object {
        fun newInstance(user: User?) = WorkoutFragment().withUser(user)
    }
}
