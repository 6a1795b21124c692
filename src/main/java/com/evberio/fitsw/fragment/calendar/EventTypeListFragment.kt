/*
 * Lists a user's events of one type, which each subclass fixes through the constructor, as plain
 * text rows. The view is a bare ListView. onViewCreated subscribes to the ViewModel's events first
 * and then requests them by type, so the observer is in place before any result arrives.
 */
package com.evberio.fitsw.fragment.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.model.User
import com.evberio.fitsw.viewmodel.events.EventCalendarViewModel

/** The user's events of one type ("workout", "task" or "nutrition") from the backend, one row each: date and note. */
abstract class EventTypeListFragment(private val type: String) : com.evberio.fitsw.fragment.base.BaseFragment() {
    /**
     * The id is set to android.R.id.list so the view can be found by that id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ListView(inflater.context).apply { id = android.R.id.list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(EventCalendarViewModel::class.java)
        // Each emission replaces the adapter. A null list shows as empty, and a missing note
        // leaves only the date followed by two spaces.
        viewModel.events.observe(viewLifecycleOwner) { events ->
            (view as ListView).adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, events.orEmpty().map { "${it.date}  ${it.note ?: ""}" })
        }
        viewModel.getEventsOfType(arguments?.getParcelable<User>("user"), type)
    }
}
