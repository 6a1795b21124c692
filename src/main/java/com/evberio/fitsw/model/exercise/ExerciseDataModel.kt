package com.evberio.fitsw.model.exercise

/** An exercise of the trainer's library, or (remaining_videos) how many demo videos may still be added. */
data class ExerciseDataModel(
    val id: Int?,
    val name: String?,
    val muscle_group_id: String?,
    val level_id: String?,
    val link: String?,
    val notes: String?,
    val demo_video: String?,
    val preview_src: String?,
    val remaining_videos: Int?
)

data class ExercisesList(val exercises: List<ExerciseDataModel>?)
