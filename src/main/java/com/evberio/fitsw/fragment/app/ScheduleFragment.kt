package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The trainer's schedule section in its plainest form. */
class ScheduleFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = ScheduleFragment().withUser(user)
    }
}
