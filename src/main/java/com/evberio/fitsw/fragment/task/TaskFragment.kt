/*
 * Shows the task events through EventTypeListFragment; newInstance attaches the user with
 * withUser.
 */
package com.evberio.fitsw.fragment.task

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

class TaskFragment : EventTypeListFragment("task") {
    companion object {
        fun newInstance(user: User?) = TaskFragment().withUser(user)
    }
}
