package com.evberio.fitsw.fragment.task

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The tasks section as a trainer or gym opens it: the task events. */
class TasksDashboardFragment : EventTypeListFragment("task") {
    companion object {
        fun newInstance(user: User?) = TasksDashboardFragment().withUser(user)
    }
}
