package com.evberio.fitsw.model.revamped

/** One chat room with its messages (oldest first), as getChatRoom and the room actions answer. */
data class ChatRoomData(val chat_room: ChatRoom?, val messages: List<ChatData>?)
