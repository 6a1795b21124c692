package com.evberio.fitsw.model.revamped

/**
 * What the backend made of the onboarding answers: a program assigned on its own, or the programs
 * that match them to choose from (both may come with the matches), or neither.
 */
data class OnboardingResult(
    val isAutoAssigned: Boolean,
    val isProgramsList: Boolean,
    val assignment_data: AssignmentData?,
    val programs: List<Program>?
) {
    data class AssignmentData(val assignment_id: Int?, val program_data: Program?)
}
