package com.evberio.fitsw.model.revamped

/** A reaction to a chat message: its emoji (hex code point) and how many gave it. */
data class Reaction(val id: Int?, val name: String?, val hex_code: String?, val count: Int?)
