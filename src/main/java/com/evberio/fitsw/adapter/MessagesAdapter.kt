/*
 * Builds chat rows either from a list of users or from the account's gym or trainer rooms. When
 * externalUserData is non-null, each row is a user, and its room is found by searching room_map
 * for a non-group room whose members include that user. Otherwise rows come from the rooms worked
 * out in advance. A tap reports the user (null for room rows), the room id and a chat type to
 * Listener.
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
import com.evberio.fitsw.model.revamped.ChatRoom
import com.evberio.fitsw.model.revamped.user.ExternalUser

/**
 * One-to-one chats: a row per user given (with the unread count of the room with them, if there
 * is one), or without users, a row per gym room (isGym) or trainer room of the user.
 */
class MessagesAdapter(
    private val externalUserData: List<ExternalUser>?,
    private val baseChatRoomsData: BaseChatRoomsData,
    private val user: User,
    private val listener: Listener,
    private val isGym: Boolean
) : BaseAdapter() {

    interface Listener {
        fun onItemClickedMessages(client: ExternalUser?, roomId: String, chatType: String)
    }

    /**
     * Computed once at construction. The room ids from the gym or trainer type list are looked up
     * in room_map by their string form, and ids with no room there are dropped, so the rows follow
     * the type list's order.
     */
    private val rooms: List<ChatRoom> = (if (isGym) baseChatRoomsData.type_map?.gym else baseChatRoomsData.type_map?.trainer)
        .orEmpty().mapNotNull { baseChatRoomsData.room_map[it.toString()] }

    /** The one-to-one room with the user, if any. */
    private fun roomWith(userId: String?): ChatRoom? = baseChatRoomsData.room_map.values.firstOrNull {
        it.type != "group" && it.members_map?.containsKey(userId) == true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_chat_room, parent, false))

    /**
     * A non-null user list sets the count even when it is empty, and then no room rows show.
     */
    override fun getItemCount(): Int = externalUserData?.size ?: rooms.size

    inner class Holder(view: View) : BaseViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.tvChatName)
        private val unread: TextView = view.findViewById(R.id.tvUnread)

        override fun bind(position: Int) {
            val client = externalUserData?.get(position)
            val room = if (client != null) roomWith(client.user_id_number) else rooms[position]
            name.text = client?.user_name ?: room?.name
            val count = room?.unread ?: 0
            unread.text = count.toString()
            // A missing room counts as zero unread, and a count of zero hides the badge.
            unread.visibility = if (count > 0) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                val chatType = if (client != null) "client_trainer" else if (isGym) "gym" else "trainer"
                // With no room found, the id sent is an empty string; a user row always reports
                // client_trainer, whatever isGym is.
                listener.onItemClickedMessages(client, room?.id?.toString() ?: "", chatType)
            }
        }
    }
}
