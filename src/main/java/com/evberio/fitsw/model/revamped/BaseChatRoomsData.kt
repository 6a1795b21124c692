package com.evberio.fitsw.model.revamped

/** The user's chat rooms by id, and the room ids of each type. */
data class BaseChatRoomsData(val type_map: TypeMap?, val room_map: Map<String, ChatRoom>) {
    data class TypeMap(val gym: List<Int>?, val trainer: List<Int>?, val client: List<Int>?, val group: List<Int>?)
}
