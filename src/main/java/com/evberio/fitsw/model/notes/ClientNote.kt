package com.evberio.fitsw.model.notes

/** A trainer's note on a client's day; dateCreated is "yyyy-MM-dd HH:mm:ss". */
data class ClientNote(val id: Int, val clientId: Int, val note: String?, var dateCreated: String?)
