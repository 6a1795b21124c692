/*
 * Binds each notification to a row with its message, a view button and a row of reaction labels
 * that is rebuilt on every bind. The button picks one of three listener calls from
 * notification.type, and a tapped reaction reports its option id together with the notification.
 * updateList and updateOptions each replace their data and redraw all rows. New reaction options
 * therefore appear on every notification at once.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterNotificationBinding
import com.evberio.fitsw.model.notifications.Notification
import com.evberio.fitsw.model.notifications.ReactionOption

/**
 * The notifications feed: each row shows its message, the reaction options (the user's own one
 * marked) and a button that opens what it points to: a picture, live classes or an event.
 */
class NotificationsFeedAdapter(
    private var notifications: List<Notification>,
    val listener: NotificationsFeedListener?,
    private var options: List<ReactionOption>?
) : BaseAdapter() {

    interface NotificationsFeedListener {
        fun onViewEventClicked(eventType: String?, eventId: String?, clientId: String?)
        fun onViewPictureClicked(picId: String?, clientId: String?)
        fun onViewClassClicked(classId: String?)
        fun onReactionChosen(notification: Notification?, id: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        NotificationViewHolder(AdapterNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = notifications.size

    fun updateList(notifications: List<Notification>) {
        this.notifications = notifications
        notifyDataSetChanged()
    }

    fun updateOptions(options: List<ReactionOption>) {
        this.options = options
        notifyDataSetChanged()
    }

    inner class NotificationViewHolder(val binding: AdapterNotificationBinding) : BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            val notification = notifications[position]
            binding.tvMessage.text = notification.message
            binding.btnView.setOnClickListener {
                // "picture" and "live_class" have their own callbacks. Any other type, null
                // included, goes to onViewEventClicked with the type passed along.
                when (notification.type) {
                    "picture" -> listener?.onViewPictureClicked(notification.item_id, notification.client_id)
                    "live_class" -> listener?.onViewClassClicked(notification.item_id)
                    else -> listener?.onViewEventClicked(notification.type, notification.item_id, notification.client_id)
                }
            }
            // Holders are recycled, so the reaction views of an earlier bind must be cleared here
            // or they would pile up.
            binding.reactionsLL.removeAllViews()
            options?.forEach { option ->
                binding.reactionsLL.addView(TextView(binding.root.context).apply {
                    text = option.name
                    setPadding(16, 8, 16, 8)
                    // The option whose id equals the notification's reaction_id is marked selected
                    // and gets the highlight background.
                    isSelected = option.id == notification.reaction_id
                    if (isSelected) setBackgroundResource(R.color.placeholder_graphic)
                    // An option without an id still shows but reports nothing when tapped.
                    setOnClickListener { option.id?.let { listener?.onReactionChosen(notification, it) } }
                })
            }
        }
    }
}
