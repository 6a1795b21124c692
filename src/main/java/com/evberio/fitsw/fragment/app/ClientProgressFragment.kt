package com.evberio.fitsw.fragment.app

import android.os.Bundle
import com.evberio.fitsw.model.User

/** A client's progress section: the metric's name when the dashboard's graph opens it, then its metrics, levels and achievements. */
class ClientProgressFragment : ProgressFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(user: User?, graphName: String? = null) = ClientProgressFragment().apply {
            arguments = Bundle().apply {
                putParcelable("user", user)
                putString("graphName", graphName)
            }
        }
    }
}
