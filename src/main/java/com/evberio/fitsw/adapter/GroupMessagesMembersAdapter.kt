/*
 * Shows the members of one group chat, taken once from the room's members map as key and member
 * pairs. removeUser takes a member out only if the pair at the given position has that member's
 * key. Rows reuse the chat room layout with the unread badge hidden.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ChatRoom
import com.evberio.fitsw.model.revamped.Other

/** The members of a group chat, in the order of the room's members. */
class GroupMessagesMembersAdapter(chatRoom: ChatRoom?, private val user: User) : BaseAdapter() {

    /**
     * Follows the map's entry order; empty when the room or its map is null.
     */
    private val members: MutableList<Pair<String, Other>> =
        chatRoom?.members_map?.entries?.map { it.key to it.value }.orEmpty().toMutableList()

    fun removeUser(memberId: String, position: Int) {
        // Checks that the pair at the given position has this member's key, so a stale position
        // removes nothing.
        if (members.getOrNull(position)?.first != memberId) return
        members.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_chat_room, parent, false))

    override fun getItemCount(): Int = members.size

    inner class Holder(view: View) : BaseViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.tvChatName)

        override fun bind(position: Int) {
            name.text = members[position].second.user_name
            // The chat room layout is shared with room rows; members have no unread count, so the
            // badge is hidden.
            itemView.findViewById<View>(R.id.tvUnread).visibility = View.GONE
        }
    }
}
