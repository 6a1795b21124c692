package com.evberio.fitsw.model.program

/** An edit of a program's event link: only the fields that are set are sent. */
data class ProgramEvent(
    var link_id: Any? = null,
    var eventID: String? = null,
    var eventType: String? = null,
    var startDay: String? = null,
    var endDay: String? = null,
    var interval: String? = null,
    var frequency: String? = null
)

/** A message a program sends on its own on a day of the program. */
data class AutoMessage(val id: Int?, val group_id: Int?, val text: String?, val day: Int?, val sentTime: String?)

data class AutoMessageRequest(val message: AutoMessage?)
