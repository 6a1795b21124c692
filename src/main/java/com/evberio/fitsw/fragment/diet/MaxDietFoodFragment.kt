package com.evberio.fitsw.fragment.diet

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The food library of the challenge edition in its plainest form. */
class MaxDietFoodFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = MaxDietFoodFragment().withUser(user)
    }
}
