package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** A gym's trainers section in its plainest form. */
class TrainerListFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = TrainerListFragment().withUser(user)
    }
}
