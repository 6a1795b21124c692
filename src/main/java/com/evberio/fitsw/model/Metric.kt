package com.evberio.fitsw.model

/** A metric the backend keeps for a user; assessment_id is the same metric's id as the entry screens send it. */
data class Metric(
    var metric_id: Int?,
    var assessment_id: Int?,
    var user_id_number: String?,
    var assessment_name: String?,
    var description: String?,
    var unit_id: String?,
    var categorization: Categorization?
) {
    /** The category a metric is filed under. */
    data class Categorization(var category_id: Int?)
}

/** A category and its metrics, in the order the backend keeps them. */
data class MetricGrouping(val category: MetricCategory?, var metrics: List<Metric?>?)

/** A metric category; shown by its name in spinners. */
data class MetricCategory(val id: Int?, val name: String?) {
    override fun toString() = name ?: ""
}

/** The units a metric can be measured in. */
data class MetricUnits(val units: List<MetricUnit>) {
    /** One unit; shown by its label in spinners. */
    data class MetricUnit(val id: String, val label: String?) {
        override fun toString() = label ?: ""
    }
}

/** A category's level (value of 10 segments) in its colour (hex without '#'). */
data class MetricCategoryLevel(val name: String?, val avg: String?, val hex_color: String?, val value: Int?)

/** The levels of each category, the overall level and the profile picture. */
data class MetricLevelData(val overall: MetricCategoryLevel?, val categories: List<MetricCategoryLevel>?, val profile_pic: String?)

/** A row of the community leaderboard. */
data class LeaderboardData(val rank: Int?, val name: String?, val level: String?)

/** The answer of updateMetric: the metric as stored. */
data class MetricHolder(val metric: Metric?)

/** A logged progress value. */
data class Stat(val stat_id: String?, val metric_id: Int?, val date: String?, val value: String?, val notes: String?)

/** The values logged at once. */
data class Stats(val stats: List<Stat>?)

/** The answer of editing or deleting a logged value. */
data class StatHolder(val stat: Stat?)

/** The answer of entering an assessment. */
class EnterAssessment

/** One value to log for a metric; a time value is sent as customValue1 minutes and customValue2 seconds. */
data class StatToSend(
    val metricId: String,
    val notes: String,
    val date: String,
    val value: Float?,
    val customValue: String?,
    val customValue1: String?,
    val customValue2: String?
)
