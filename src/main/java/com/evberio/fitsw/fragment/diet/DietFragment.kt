/*
 * Lists the user's nutrition events by passing "nutrition" to EventTypeListFragment; newInstance
 * only stores the user.
 */
package com.evberio.fitsw.fragment.diet

import com.evberio.fitsw.fragment.calendar.EventTypeListFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

class DietFragment : EventTypeListFragment("nutrition") {
    companion object {
        fun newInstance(user: User?) = DietFragment().withUser(user)
    }
}
