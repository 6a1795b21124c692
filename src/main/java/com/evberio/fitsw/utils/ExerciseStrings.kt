package com.evberio.fitsw.utils

import android.content.Context
import com.evberio.fitsw.R
import com.evberio.fitsw.enums.CardioTrackedItems
import com.evberio.fitsw.enums.RegularTrackedItems

/** The label of a tracked item's key (RegularTrackedItems / CardioTrackedItems values); an unknown key is shown as it is. */
fun Context.getExerciseStringResource(key: String): CharSequence = when (key) {
    RegularTrackedItems.RPE.value -> getText(R.string.rpe)
    RegularTrackedItems.Time.value -> getText(R.string.exercise_time)
    RegularTrackedItems.Rest.value -> getText(R.string.rest)
    RegularTrackedItems.Weight.value -> getText(R.string.weight)
    RegularTrackedItems.Reps.value -> getText(R.string.reps)
    CardioTrackedItems.Distance.value -> getText(R.string.distance)
    CardioTrackedItems.Resistance.value -> getText(R.string.resistance)
    CardioTrackedItems.Incline.value -> getText(R.string.incline)
    else -> key
}
