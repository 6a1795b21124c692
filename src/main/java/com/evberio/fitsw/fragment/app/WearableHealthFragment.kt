package com.evberio.fitsw.fragment.app

import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User

/** The wearable health section as a trainer or gym opens it: their own health data, as for a client. */
class WearableHealthFragment : ClientWearableHealthFragment() {
    companion object {
        fun newInstance(user: User?) = WearableHealthFragment().withUser(user)
    }
}
