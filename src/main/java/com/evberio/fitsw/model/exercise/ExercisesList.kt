package com.evberio.fitsw.model.exercise

/** The library's exercises. */
data class ExercisesList(val exercises: List<ExerciseDataModel>?)
