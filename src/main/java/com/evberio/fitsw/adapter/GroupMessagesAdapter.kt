/*
 * Builds the list of group rooms once, at construction, from the group id list and the room map.
 * Each row shows the room's name, or the other members' names, and the unread badge. removeChat is
 * the only change after construction. Taps report the room id and the shown names to the Listener.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.BaseChatRoomsData

/** The user's group chats, in the order of the group room ids, with their unread counts. */
class GroupMessagesAdapter(
    baseChatRoomsData: BaseChatRoomsData,
    private val user: User,
    private val listener: Listener
) : BaseAdapter() {

    interface Listener {
        fun onItemClickedGroupMessages(room: String?, names: String?, avatar: String?)
    }

    /**
     * Each group id is looked up in room_map by its text form; ids without a room are dropped, so
     * the rows keep the id order minus the missing ones.
     */
    private val rooms = baseChatRoomsData.type_map?.group.orEmpty()
        .mapNotNull { baseChatRoomsData.room_map[it.toString()] }.toMutableList()

    fun removeChat(position: Int) {
        // A position out of range is ignored.
        if (position !in rooms.indices) return
        rooms.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_chat_room, parent, false))

    override fun getItemCount(): Int = rooms.size

    inner class Holder(view: View) : BaseViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.tvChatName)
        private val unread: TextView = view.findViewById(R.id.tvUnread)

        override fun bind(position: Int) {
            val room = rooms[position]
            // The room's own name wins; otherwise other members are joined, leaving out the
            // current user by comparing id text. Members 1 "Ann" and 2 "Bo", seen by user 1, give
            // "Bo". With neither name nor members, it is null.
            val names = room.name ?: room.members_map?.values
                ?.filter { it.user_id_number?.toString() != user.dataNoArray.userIdNumber }
                ?.joinToString(", ") { it.user_name.orEmpty() }
            name.text = names
            // A null unread count counts as 0, and the badge is hidden at 0.
            val count = room.unread ?: 0
            unread.text = count.toString()
            unread.visibility = if (count > 0) View.VISIBLE else View.GONE
            // The avatar is always passed as null.
            itemView.setOnClickListener { listener.onItemClickedGroupMessages(room.id?.toString(), names, null) }
        }
    }
}
