package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.ClientListAdapter
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.viewmodel.user.UsersViewModel

/** The trainer's clients (the drawer's clients section) in ClientListAdapter's rows; its tags are edited in TagEditorDialogFragment. */
class ClientListFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(user: User?) = ClientListFragment().apply { arguments = Bundle().apply { putParcelable("user", user) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_client_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ClientListAdapter(null, null)
        view.findViewById<RecyclerView>(R.id.rvClients).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The tag editor shares this fragment's UsersViewModel.
        val viewModel = ViewModelProvider(this)[UsersViewModel::class.java]
        viewModel.loadingData.observe(viewLifecycleOwner) { handleProgress(it) }
        viewModel.clients.observe(viewLifecycleOwner) {
            adapter.updateList(it)
            view.findViewById<View>(R.id.tvAlternateMessage).visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(R.id.btnEditTags).setOnClickListener { TagEditorDialogFragment().show(childFragmentManager, null) }
        viewModel.queryClients()
    }
}
