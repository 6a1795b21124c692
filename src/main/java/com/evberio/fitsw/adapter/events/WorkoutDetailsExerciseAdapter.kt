package com.evberio.fitsw.adapter.events

import com.evberio.fitsw.model.revamped.Exercise

/**
 * The workout details' exercise list. Only its click listener is here, which the workout details
 * screen implements and the guided workout player calls.
 */
class WorkoutDetailsExerciseAdapter private constructor() {
    interface ExerciseListClickListener {
        /** Fills the results of the exercise's set [setIndex] with what it assigns. */
        fun onAutofillClicked(exercise: Exercise, setIndex: Int)

        fun onCompleteChecked(exercise: Exercise, setIndex: Int, checked: Boolean)
    }
}
