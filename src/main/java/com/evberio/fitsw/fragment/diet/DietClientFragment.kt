package com.evberio.fitsw.fragment.diet

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The nutrition section as a trainer or gym opens it: the nutrition events. */
class DietClientFragment : EventTypeListFragment("nutrition") {
    companion object {
        fun newInstance(user: User?) = DietClientFragment().withUser(user)
    }
}
