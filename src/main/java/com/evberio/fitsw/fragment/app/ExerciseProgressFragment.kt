package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The exercise progress section in its plainest form. */
class ExerciseProgressFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = ExerciseProgressFragment().withUser(user)
    }
}
