/*
 * Lists a trainer's clients by user name and opens MetricsListActivity for the one tapped. A
 * fragment-scoped UsersViewModel loads the clients, and each emission rebuilds both the adapter
 * and the click listener from the same list, so a tapped position always indexes the client shown
 * there.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.activity.progress.MetricsListActivity
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User
import com.evberio.fitsw.viewmodel.user.UsersViewModel

/** A trainer's metrics section: the clients, each opening its metrics (MetricsListActivity for that client). */
class AssessmentClientListFragment : BaseFragment() {
    /**
     * The list is built in code with the framework's list id rather than inflated from a layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).apply { id = android.R.id.list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this)[UsersViewModel::class.java]
        viewModel.clients.observe(viewLifecycleOwner) { clients ->
            (view as ListView).adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, clients.orEmpty().map { it.user_name })
            // The extras clientName and clientId carry the tapped client's user name and id
            // number.
            view.setOnItemClickListener { _, _, position, _ ->
                startActivity(Intent(activity, MetricsListActivity::class.java)
                    .putExtra("clientName", clients[position].user_name).putExtra("clientId", clients[position].user_id_number))
            }
        }
        // The query runs after observe is set up, so its result reaches the observer above.
        viewModel.queryClients()
    }

    companion object {
        fun newInstance(user: User?) = AssessmentClientListFragment().withUser(user)
    }
}
