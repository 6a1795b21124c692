package com.evberio.fitsw.adapter

import com.evberio.fitsw.model.revamped.Exercise

/** Holds the rows of an exercise's set inputs; its listener receives what is typed into them. */
class ExerciseDynamicInputAdapterHolder private constructor() {
    interface ExerciseDynamicInputSet {
        /**
         * [value] typed for [fieldType] of the exercise's set [position]; [shouldTriggerBulk] when
         * every set had the same assigned value, so the value may go to all of them.
         */
        fun setDynamicExerciseData(exercise: Exercise, position: Int, fieldType: String, value: String, isAssigned: Boolean, shouldTriggerBulk: Boolean)
    }
}
