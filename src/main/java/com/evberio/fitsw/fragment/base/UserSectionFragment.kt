package com.evberio.fitsw.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evberio.fitsw.model.User

/** A drawer section in its plainest form: it shows the user its caller handed it (name and email). */
open class UserSectionFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            val data = arguments?.getParcelable<User>("user")?.dataNoArray
            text = listOfNotNull(data?.user_name, data?.email).joinToString("\n")
        }

    companion object {
        /** Hands the fragment its user, as every section's newInstance does. */
        fun <F : Fragment> F.withUser(user: User?) = apply { arguments = Bundle().apply { putParcelable("user", user) } }
    }
}
