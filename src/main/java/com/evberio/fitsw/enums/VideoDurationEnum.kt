package com.evberio.fitsw.enums

/** The lengths an on-demand video can be filtered by, in minutes: from min up to (not including) max. */
enum class VideoDurationEnum(private val desc: String, private val min: Int, private val max: Int) {
    UNDER_15("Under 15 min", 0, 15),
    FROM_15_TO_30("15 - 30 min", 15, 30),
    FROM_30_TO_60("30 - 60 min", 30, 60),
    OVER_60("60 min and over", 60, Int.MAX_VALUE);

    fun getDesc() = desc

    fun matches(minutes: Int) = minutes in min until max

    companion object {
        @JvmStatic
        fun getDescriptions() = values().map { it.desc }.toTypedArray()

        @JvmStatic
        fun fromDesc(desc: String) = values().first { it.desc == desc }
    }
}
