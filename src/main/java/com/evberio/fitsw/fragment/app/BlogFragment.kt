/*
 * Blog section that adds nothing to UserSectionFragment; newInstance builds one and passes the
 * user through withUser.
 */
package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The blog section in its plainest form. */
class BlogFragment : UserSectionFragment() {
    companion object {
        fun newInstance(user: User?) = BlogFragment().withUser(user)
    }
}
