package com.evberio.fitsw.utils

import com.evberio.fitsw.model.Metric
import com.google.gson.Gson
import java.util.HashMap

/** Turns lists into the bracketed form fields the backend reads, e.g. stats[0][metricId]. */
object NetworkHelper {

    /** A list as form fields key[0], key[1], ...; none for a null list. */
    @JvmStatic
    fun stringListToMap(key: String, list: List<String>?): HashMap<String, String> {
        val map = HashMap<String, String>()
        list?.forEachIndexed { i, value -> map["$key[$i]"] = value }
        return map
    }

    /** Each object's non-null fields as key[index][field]. */
    @JvmStatic
    fun objectListToMap(key: String, objects: List<*>?): HashMap<String, String> {
        val map = HashMap<String, String>()
        val gson = Gson()
        objects?.forEachIndexed { i, o ->
            for ((field, value) in gson.toJsonTree(o).asJsonObject.entrySet()) {
                if (!value.isJsonNull) map["$key[$i][$field]"] = value.asString
            }
        }
        return map
    }

    /** The category's metric ids in their new order, as key[categoryId][position]. */
    @JvmStatic
    fun metricsByCategoryToMap(key: String, categoryId: Int, metrics: MutableList<Metric>): HashMap<String, String> {
        val map = HashMap<String, String>()
        metrics.forEachIndexed { i, metric -> map["$key[$categoryId][$i]"] = metric.metric_id.toString() }
        return map
    }

    /** No list gives no fields (Retrofit refuses a null field map). */
    @JvmStatic
    fun numberListToMap(key: String, list: List<Int>?): Map<String, String>? =
        list.orEmpty().withIndex().associate { "$key[${it.index}]" to it.value.toString() }
}
