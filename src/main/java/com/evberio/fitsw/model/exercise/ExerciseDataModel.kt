package com.evberio.fitsw.model.exercise

/** What an exercise action answers: the exercise's id and the demo videos the account may still upload. */
data class ExerciseDataModel(val id: Int?, val remaining_videos: Int?)
