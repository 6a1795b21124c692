/*
 * Shows a list of scheduled messages, one row per message with its text and send time, and passes
 * taps on a row's edit or delete button to the Listener along with that row's message. The holder
 * is an inner class so it can read the adapter's current list and listener each time it binds. The
 * send time is formatted by DateHelper, and the raw send_at text is shown if formatting throws a
 * ParseException.
 */
package com.evberio.fitsw.adapter.messaging

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterScheduledMessageBinding
import com.evberio.fitsw.model.ScheduledMessage
import com.evberio.fitsw.utils.DateHelper
import java.text.ParseException

class ScheduledMessageAdapter(var list: List<ScheduledMessage>?, var listener: Listener?) : BaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AdapterScheduledMessageBinding = AdapterScheduledMessageBinding.inflate(layoutInflater, parent, false)
        return ScheduledMessageHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return list?.count() ?: 0
    }

    fun updateList(list: List<ScheduledMessage>?) {
        // A null argument keeps the current list. A non-null one replaces it and redraws every
        // row.
        list?.let {
            this.list = list
            notifyDataSetChanged()
        }
    }

    interface Listener {
        fun onEditClicked(message: ScheduledMessage?)
        fun onDeleteClicked(message: ScheduledMessage?)
    }

    inner class ScheduledMessageHolder(var binding: AdapterScheduledMessageBinding) : BaseViewHolder(binding.root) {

        /**
         * The click lambdas read this field when the tap happens, so they get the message from the
         * holder's latest bind.
         */
        var message: ScheduledMessage? = null

        override fun bind(i: Int) {
            message = list?.get(i)
            binding.tvMessageText.text = message?.message
            binding.tvDatetime.text = try {
                DateHelper.prettifyDateTime(message?.send_at)
            } catch (e: ParseException) {
                message?.send_at
            }

            // The listeners are set again on every bind, replacing those from the row's previous
            // use.
            binding.btnDelete.setOnClickListener {
                listener?.onDeleteClicked(message)
            }

            binding.btnEdit.setOnClickListener {
                listener?.onEditClicked(message)
            }
        }
    }
}
