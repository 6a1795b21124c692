package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The client's trainer page in its plainest form. */
class MyTrainerFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = MyTrainerFragment().withUser(user)
    }
}
