/*
 * Binds the calendar's day rows and rebuilds each day's event views on every bind. Selection state
 * is kept in two places: the selecting flag, and the shared selectedEvents list, which the adapter
 * only reads and clears. A row's selected look is set at bind time from that list, and a click
 * flips it. Dragging carries the event itself as the drag's local state, so the target day's drop
 * handler can report the move from the event's date to its own date.
 */
package com.evberio.fitsw.adapter

import android.content.ClipData
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.events.DayData

/**
 * The calendar's days, one row each with its events. A tap on a day adds to it, a tap on an event opens it (or selects
 * it while selecting), its mark button cycles its completion, and a long press drags it to another day.
 */
class EventCalendarAdapter(
    private var dayDataList: MutableList<DayData>,
    private val selectedEvents: MutableList<UserEvent>,
    private val listener: EventCalendarListener
) : RecyclerView.Adapter<EventCalendarAdapter.DayHolder>() {
    /**
     * Read at click time: false opens events, true selects them.
     */
    private var selecting = false

    interface EventCalendarListener {
        fun onDayPressed(day: DayData?)
        fun onItemSelected(event: UserEvent?)
        fun onItemDeselected(event: UserEvent?)
        fun onEventMoved(event: UserEvent?, from: String?, to: String?)
        fun onCompletionButtonPressed(event: UserEvent?, completion: Int)
        fun onEventPressed(event: UserEvent?)
    }

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDay: TextView = view.findViewById(R.id.tvDay)
        val llEvents: LinearLayout = view.findViewById(R.id.llEvents)
    }

    /**
     * Returns null for a position out of range.
     */
    fun getEventAt(position: Int): DayData? = dayDataList.getOrNull(position)

    fun updateList(list: MutableList<DayData>) {
        dayDataList = list
        notifyDataSetChanged()
    }

    /**
     * Every toggle, on or off, clears the selection and rebinds so no row stays marked.
     */
    fun toggleSelecting() {
        selecting = !selecting
        selectedEvents.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = dayDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_event_calendar_day, parent, false))

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = dayDataList[position]
        holder.tvDay.text = day.date
        holder.itemView.setOnClickListener { listener.onDayPressed(day) }
        // Returning true for every drag event keeps the day receiving the drag through to the
        // drop, where the local state set at the long press is read back.
        holder.itemView.setOnDragListener { _, ev ->
            if (ev.action == DragEvent.ACTION_DROP) (ev.localState as? UserEvent)?.let { listener.onEventMoved(it, it.date, day.date) }
            true
        }
        // Holders are recycled, so the previous day's event rows are removed first.
        holder.llEvents.removeAllViews()
        day.events.orEmpty().forEach { event ->
            val row = LayoutInflater.from(holder.itemView.context).inflate(R.layout.adapter_event_calendar_event, holder.llEvents, false)
            // The text form of complete parsed to an int; null or non-numeric values count as 0.
            val complete = event.complete?.toString()?.toIntOrNull() ?: 0
            row.findViewById<TextView>(R.id.tvEvent).text = "${event.eventType}: ${event.note ?: ""}"
            // Matched by event_id rather than identity, so a selection survives new event objects
            // for the same events.
            row.isSelected = selectedEvents.any { it.event_id == event.event_id }
            // While selecting, each tap alternates between deselect and select, and the row's look
            // is updated here after the listener call.
            row.setOnClickListener {
                if (!selecting) listener.onEventPressed(event)
                else if (row.isSelected) listener.onItemDeselected(event).also { row.isSelected = false }
                else listener.onItemSelected(event).also { row.isSelected = true }
            }
            // The event id goes in the clip text, and the event itself in the local state read by
            // the drop handler.
            row.setOnLongClickListener { it.startDragAndDrop(ClipData.newPlainText("event", event.event_id), View.DragShadowBuilder(it), event, 0) }
            row.findViewById<TextView>(R.id.tvComplete).apply {
                text = context.resources.getStringArray(R.array.event_completion)[complete]
                // Note events get no completion mark.
                visibility = if (event.eventType == "note") View.GONE else View.VISIBLE
                // Cycles 0 → 1 → 2 → 0; for example, a complete of 2 asks for 0.
                setOnClickListener { listener.onCompletionButtonPressed(event, (complete + 1) % 3) }
            }
            holder.llEvents.addView(row)
        }
    }
}
