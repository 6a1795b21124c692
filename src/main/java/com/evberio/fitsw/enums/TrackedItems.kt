package com.evberio.fitsw.enums

/** The kinds of input rows of an exercise's set. */
enum class InputFieldType { TEXT, IET, AMRAP }

/** What a strength exercise's sets track, by the key used in set_data and by the backend. */
enum class RegularTrackedItems(val value: String) {
    RPE("rpe"), Time("time"), Rest("rest"), Weight("weight"), RepRange("rep_range"), Reps("reps"), AMRAP("amrap")
}

/** What a cardio exercise's sets track; Time shares the strength exercises' key. */
enum class CardioTrackedItems(val value: String) {
    Distance("distance"), Resistance("resistance"), Incline("incline"), Time(RegularTrackedItems.Time.value)
}
