package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User

/** A client's progress in one metric, as the dashboard's graph opens it: the metric's name. */
class ClientProgressFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(user: User?, graphName: String) = ClientProgressFragment().apply {
            arguments = Bundle().apply {
                putParcelable("user", user)
                putString("graphName", graphName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = arguments?.getString("graphName") }
}
