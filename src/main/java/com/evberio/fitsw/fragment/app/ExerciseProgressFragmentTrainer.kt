package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The exercise progress section, as the drawer opens it for a client, in its plainest form. */
class ExerciseProgressFragmentTrainer : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = ExerciseProgressFragmentTrainer().withUser(user)
    }
}
