package com.evberio.fitsw.utils

/** Lists as form fields: key[0], key[1], ... */
object NetworkHelper {

    @JvmStatic
    fun stringListToMap(key: String, list: List<String>): Map<String, String> =
        list.withIndex().associate { "$key[${it.index}]" to it.value }

    /** No list gives no fields (Retrofit refuses a null field map). */
    @JvmStatic
    fun numberListToMap(key: String, list: List<Int>?): Map<String, String>? =
        list.orEmpty().withIndex().associate { "$key[${it.index}]" to it.value.toString() }
}
