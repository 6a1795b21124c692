package com.evberio.fitsw.model.revamped

/** A program of the library: its categorization lists the category options it is filed under. */
data class Program(
    var programID: Int? = null,
    var programName: String? = null,
    var programNotes: String? = null,
    var programLength: String? = null,
    var user_id_number: String? = null,
    var categorization: List<Categorization>? = null,
    /** The categorization entries by category id. */
    var categoryOptionMap: Map<Int, List<Categorization>>? = null,
    var isClientSelectable: Int? = null
) {
    /** One option a program is filed under; id is the entry's own id. */
    data class Categorization(val id: Int?, val category_id: Int?, val option_id: Int?, val option_name: String?)
}

data class ProgramHolder(val program: Program?)

data class NumAssignmentsHolder(val numAssignments: Int?)

/** The events linked to a program, and the auto messages of its instances. */
data class ProgramLinksListHolder(var links: MutableList<ProgramEventLink>?, val instances: Instances) {
    data class Instances(var messages: MutableList<Any>?)
}

/** An event placed in a program from startDay, repeated every interval days (freq "daily") or on the days of the week (freq "weekly"). */
data class ProgramEventLink(
    val link_id: Int?, val event_type: String?, val event_id: String?, val start_day: String?,
    val end_day: String?, val frequency: String?, val interval: String?, val exceptions: List<String>?
)

data class ProgramEventLinkHolder(val link: ProgramEventLink?)

data class LinkExceptionHolder(val link_id: Int?, val day: String?)

data class ProgramEventHolder(val program_id: Int?, val event_id: String?)
