/*
 * Lists today's events from a MultiEventData and reports taps to ClientDashboardListener. Each row
 * shows its formatted type, note and status. The three buttons send the completion code matching
 * their position, and the row itself reports the event. replaceData swaps in a new list and
 * rebinds everything.
 */
package com.evberio.fitsw.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.events.MultiEventData
import com.evberio.fitsw.utils.Utils

/** Today's events on the client dashboard: each with its type, note and status, and buttons to reopen, complete or mark it not met. */
class ClientDashboardEventAdapter(data: MultiEventData, val context: Context?, val listener: ClientDashboardListener) :
    RecyclerView.Adapter<ClientDashboardEventAdapter.ViewHolder>() {

    /**
     * Taken from data.all(); only replaceData replaces it.
     */
    private var events = data.all()

    interface ClientDashboardListener {
        fun onCompletionButtonPressed(event: UserEvent?, completion: Int)
        fun onEventPressed(event: UserEvent)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_client_dashboard_event, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = events[position]
        val view = holder.itemView
        /**
         * Utils formats the type, called with true; a null note shows as empty.
         */
        view.findViewById<TextView>(R.id.tvEventTitle).text = "${Utils.getFormattedEventType(context, event.eventType, true)}: ${event.note ?: ""}"
        /**
         * Compares the text form of complete: "1" is complete and "2" is not met; null or any
         * other value reads as open.
         */
        view.findViewById<TextView>(R.id.tvEventStatus).setText(when (event.complete?.toString()) {
            "1" -> R.string.complete
            "2" -> R.string.notmet
            else -> R.string.open
        })
        view.setOnClickListener { listener.onEventPressed(event) }
        /**
         * The button's index is its completion code: reopen 0, complete 1, not met 2, matching the
         * status mapping above.
         */
        listOf(R.id.btnReopen, R.id.btnComplete, R.id.btnNotMet).forEachIndexed { completion, id ->
            view.findViewById<View>(id).setOnClickListener { listener.onCompletionButtonPressed(event, completion) }
        }
    }

    override fun getItemCount() = events.size

    /**
     * Rebinds every row, since the new data may differ anywhere.
     */
    fun replaceData(data: MultiEventData) {
        events = data.all()
        notifyDataSetChanged()
    }
}
