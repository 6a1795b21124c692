/*
 * Turns each program operation into one flat string map and posts it through NewProgramApiService.
 * It picks the service method whose response type fits the action. Every method builds its body
 * with form and returns the service's Single untouched, without subscribing. The one instance is
 * created lazily in the companion object.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.NewProgramApiService

/**
 * The programs' backend calls (library, categories, assignments, event links, auto messages and
 * onboarding). Each sends the user's email and access token, the action and the call's fields.
 */
class NewProgramRepository private constructor() {
    private val service = NetworkService.Factory.createApiService(NewProgramApiService::class.java)

    /**
     * A null user, or missing user data, gives empty email and token strings rather than an error.
     * Pairs whose value is null are skipped, and the rest are turned into strings with toString.
     * Because the map is a LinkedHashMap, its order is email, access_token, action, then the pairs
     * as given. A later pair whose key is already present replaces the value but keeps its place.
     * For example, form(user, "getProgram", "program_id" to 7) gives email, access_token,
     * action=getProgram, program_id="7".
     */
    private fun form(user: User?, action: String, vararg fields: Pair<String, Any?>): Map<String, String> =
        linkedMapOf("email" to (user?.dataNoArray?.email ?: ""), "access_token" to (user?.dataNoArray?.accessToken ?: ""), "action" to action)
            .apply { fields.forEach { (k, v) -> if (v != null) put(k, v.toString()) } }

    fun getProgramEventLinks(user: User?, programId: String) = service.links(form(user, "getProgramEventLinks", "program_id" to programId))
    /**
     * toList().toTypedArray() turns the update map into pairs, and the spread operator appends
     * each one as its own field after link_id.
     */
    fun editProgramEventLink(user: User?, linkId: String, update: HashMap<String, String>) =
        service.link(form(user, "editProgramEventLink", "link_id" to linkId, *update.toList().toTypedArray()))
    fun removeProgramEventLinks(user: User?, id: String) = service.any(form(user, "removeProgramEventLinks", "link_id" to id))
    /**
     * The reply for this single-day removal is decoded as a LinkExceptionHolder.
     */
    fun removeSingleProgramEventLink(user: User?, linkId: String, day: String) =
        service.linkException(form(user, "removeSingleProgramEventLink", "link_id" to linkId, "day" to day))
    /**
     * endDay, frequency and interval may be null, and form then leaves those fields out entirely.
     * For example, a call with all three null sends only program_id, event_type, event_id and
     * start_day after the credentials.
     */
    fun linkEventToProgram(user: User?, programId: String, eventType: String, eventId: String, startDay: String, endDay: String?, frequency: String?, interval: String?) =
        service.link(form(user, "linkEventToProgram", "program_id" to programId, "event_type" to eventType, "event_id" to eventId,
            "start_day" to startDay, "end_day" to endDay, "frequency" to frequency, "interval" to interval))
    /**
     * deleteAll goes out unchanged as delete_all, and the reply is a ProgramEventHolder.
     */
    fun removeProgramEvent(user: User?, programId: String, eventId: String, day: String, deleteAll: String) =
        service.programEvent(form(user, "removeProgramEvent", "program_id" to programId, "event_id" to eventId, "day" to day, "delete_all" to deleteAll))
    /**
     * The keys here are camelCase (programName, programNotes, programLength), unlike the
     * snake_case keys of the other actions.
     */
    fun createProgram(user: User?, name: String, notes: String, length: String) =
        service.programHolder(form(user, "createProgram", "programName" to name, "programNotes" to notes, "programLength" to length))
    /**
     * Each tagIds entry becomes its own field after publish. An empty map adds none, and the reply
     * carries a NumAssignmentsHolder.
     */
    fun assignProgram(user: User?, programId: String, startDate: String, assignToAll: String, publish: String, tagIds: HashMap<String, String>) =
        service.numAssignments(form(user, "assignProgram", "program_id" to programId, "start_date" to startDate, "assign_to_all" to assignToAll,
            "publish" to publish, *tagIds.toList().toTypedArray()))
    /**
     * The update values are typed Any, so each one goes out through toString(). For example, 3
     * becomes "3" and true becomes "true".
     */
    fun editProgram(user: User?, programId: String, update: HashMap<String, Any>) =
        service.programHolder(form(user, "editProgram", "program_id" to programId, *update.toList().toTypedArray()))
    /**
     * This uses the same programs() method as getActivePrograms, and the two differ only in the
     * action.
     */
    fun getPrograms(user: User?) = service.programs(form(user, "getPrograms"))
    /**
     * The Int id is sent as its decimal string, so 12 becomes "12".
     */
    fun getProgram(user: User?, programId: Int) = service.program(form(user, "getProgram", "program_id" to programId))
    fun getProgramMessages(user: User?, programId: Int) = service.messages(form(user, "getProgramMessages", "program_id" to programId))
    fun deleteProgramMessage(user: User?, messageId: Int) = service.any(form(user, "deleteProgramMessage", "message_id" to messageId))
    fun deleteProgramMessageGroup(user: User?, groupId: Int) = service.any(form(user, "deleteProgramMessageGroup", "group_id" to groupId))
    /**
     * Each entry of days becomes one field, with its Int value sent as a decimal string. An empty
     * map sends just program_id, sent_time and text.
     */
    fun addProgramAutoMessage(user: User?, programId: Int, sentTime: String, text: String, days: Map<String, Int>) =
        service.any(form(user, "addProgramAutoMessage", "program_id" to programId, "sent_time" to sentTime, "text" to text, *days.toList().toTypedArray()))
    /**
     * Unlike addProgramAutoMessage, this sends a single day and reads the reply as an
     * AutoMessageRequest.
     */
    fun updateProgramMessage(user: User?, messageId: Int, sentTime: String, text: String, day: Int, programId: Int) =
        service.messageRequest(form(user, "updateProgramMessage", "message_id" to messageId, "sent_time" to sentTime, "text" to text, "day" to day, "program_id" to programId))
    fun updateProgramMessageGroup(user: User?, groupId: Int, text: String) =
        service.any(form(user, "updateProgramMessageGroup", "group_id" to groupId, "text" to text))
    fun getActivePrograms(user: User?) = service.programs(form(user, "getActivePrograms"))
    fun getCategoriesAndOptions(user: User?) = service.categories(form(user, "getCategoriesAndOptions"))
    fun assignProgramToSelf(user: User?, programId: Int, startDate: String) =
        service.any(form(user, "assignProgramToSelf", "program_id" to programId, "start_date" to startDate))
    /**
     * futureOnly goes out as future_only in decimal form. The same holds for the two assignment
     * deletions below.
     */
    fun deleteProgram(user: User?, programId: Int, futureOnly: Int) =
        service.any(form(user, "deleteProgram", "program_id" to programId, "future_only" to futureOnly))
    fun getProgramAssignments(user: User?, programId: Int) = service.assignments(form(user, "getProgramAssignments", "program_id" to programId))
    fun deleteProgramAssignment(user: User?, assignmentId: Int, futureOnly: Int) =
        service.any(form(user, "deleteProgramAssignment", "assignment_id" to assignmentId, "future_only" to futureOnly))
    fun deleteAllProgramAssignments(user: User?, programId: Int, futureOnly: Int) =
        service.any(form(user, "deleteAllProgramAssignments", "program_id" to programId, "future_only" to futureOnly))
    /**
     * The new item's reply data is read as an Int, through service.id. createCategoryOption below
     * does the same.
     */
    fun createCategory(user: User?, name: String) = service.id(form(user, "createCategory", "name" to name))
    fun createCategoryOption(user: User?, name: String, categoryId: Int) =
        service.id(form(user, "createCategoryOption", "name" to name, "category_id" to categoryId))
    fun deleteCategory(user: User?, categoryId: Int) = service.any(form(user, "deleteCategory", "category_id" to categoryId))
    fun deleteCategoryOption(user: User?, optionId: Int) = service.any(form(user, "deleteCategoryOption", "option_id" to optionId))
    fun deleteCategorization(user: User?, categorizationId: Int) = service.any(form(user, "deleteCategorization", "categorization_id" to categorizationId))
    /**
     * The three ids are sent together as option_id, category_id and program_id.
     */
    fun categorizeProgram(user: User?, optionId: Int, categoryId: Int, programId: Int) =
        service.any(form(user, "categorizeProgram", "option_id" to optionId, "category_id" to categoryId, "program_id" to programId))
    /**
     * clientSelectable is an Int sent as client_selectable.
     */
    fun updateClientSelectable(user: User?, clientSelectable: Int, programId: Int) =
        service.any(form(user, "updateClientSelectable", "client_selectable" to clientSelectable, "program_id" to programId))
    /** The programs that match the chosen options (ids joined by commas); one match is assigned at once. */
    fun applyOnboarding(user: User?, optionIds: List<Int>) =
        service.onboarding(form(user, "applyOnboarding", "option_ids" to optionIds.joinToString(",")))

    companion object {
        // This stays null until the first getInstance call.
        private var instance: NewProgramRepository? = null

        // @Synchronized makes the check and the creation one step, so concurrent first calls share
        // a single instance. @JvmStatic lets Java call NewProgramRepository.getInstance()
        // directly.
        @JvmStatic
        @Synchronized
        fun getInstance(): NewProgramRepository = instance ?: NewProgramRepository().also { instance = it }
    }
}
