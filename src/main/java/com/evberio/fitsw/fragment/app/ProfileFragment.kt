package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The user's profile (the drawer header's picture and the profile item): name and email. */
class ProfileFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = ProfileFragment().withUser(user)
    }
}
