package com.evberio.fitsw.model.revamped

/** The reactions of a message after reacting to it. */
data class MessageReactionData(val message_id: String?, val reactions: Map<String, Reaction>?, val userReaction: Reaction?)
