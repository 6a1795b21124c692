package com.evberio.fitsw.model.revamped

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A workout event: its routine is a list of exercise groups, whose exercise ids point into
 * exerciseMap (strength exercises) or cardioMap (cardio exercises).
 */
class Workout(
    note: String?,
    date: String?,
    val routine: List<ExerciseGroup>?,
    val exerciseMap: Map<String, Exercise>?,
    val cardioMap: Map<String, Exercise>?
) : UserEvent(note, null, date, null) {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Workout> = GsonCreator(Workout::class.java)
    }
}

/** A group of the routine: sets rounds of its exercises, one after the other in a superset. */
data class ExerciseGroup(val typeEnum: TypeEnum, val sets: Int, val exercise_ids: List<ExercisePair>) {
    enum class TypeEnum { REGULAR, SUPERSET, HEADING }
}

data class ExercisePair(val id: String)

/**
 * An exercise of a workout. time and rest are "mm:ss" or seconds; type is "exercise" or "cardio";
 * set_data holds what each set assigns and what the client did (and whether the set is complete), and
 * a set's result video with the trainer's notes on it.
 */
data class Exercise(
    val name: String?,
    val type: String?,
    val time: String,
    val rest: String,
    val preview_src: String?,
    val superset: Int?,
    val set_data: List<SetData>,
    val id: Int? = null
) : GsonParcelable {
    /** The number of sets. */
    val sets: Int get() = set_data.size

    data class SetData(
        val assigned: SetValues = SetValues(),
        var result: SetValues = SetValues(),
        var resultVideoUrl: String? = null,
        var resultVideoNotes: String? = null,
        var complete: Boolean = false
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exercise> = GsonCreator(Exercise::class.java)
    }

    data class SetValues(
        var reps: String? = null,
        var repsUpperLimit: String? = null,
        var rpe: String? = null,
        var time: String? = null,
        var rest: String? = null,
        var weight: String? = null,
        var distance: String? = null,
        var resistance: String? = null,
        var incline: String? = null
    ) {
        /** The tracked items set here, by their keys (RegularTrackedItems, CardioTrackedItems, "reps_upper_limit"). */
        fun keys() = listOf("reps" to reps, "reps_upper_limit" to repsUpperLimit, "rpe" to rpe, "time" to time, "rest" to rest,
            "weight" to weight, "distance" to distance, "resistance" to resistance, "incline" to incline).filter { it.second != null }.map { it.first }

        /** Sets the tracked item of that key; an AMRAP set's count is its reps. */
        fun put(key: String, value: String) {
            when (key) {
                "reps", "amrap" -> reps = value
                "reps_upper_limit" -> repsUpperLimit = value
                "rpe" -> rpe = value
                "time" -> time = value
                "rest" -> rest = value
                "weight" -> weight = value
                "distance" -> distance = value
                "resistance" -> resistance = value
                "incline" -> incline = value
            }
        }
    }
}
