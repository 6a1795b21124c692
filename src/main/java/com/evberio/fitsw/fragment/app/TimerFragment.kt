/*
 * Shows the handed-in user's name and email as text through UserSectionFragment; newInstance only
 * stores the user in the arguments.
 */
package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The timer section in its plainest form. */
class TimerFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = TimerFragment().withUser(user)
    }
}
