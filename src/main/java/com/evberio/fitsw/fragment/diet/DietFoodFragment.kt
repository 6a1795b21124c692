/*
 * Shows the handed-in user's name and email as text, inherited from UserSectionFragment; the
 * factory only sets the user argument.
 */
package com.evberio.fitsw.fragment.diet

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The food library in its plainest form. */
class DietFoodFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = DietFoodFragment().withUser(user)
    }
}
