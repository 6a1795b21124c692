package com.evberio.fitsw.model.revamped.wearables

/** A client's health data from wearables: one series of dated values per kind of data. */
class WearableAllHealthDataClasses {
    class HealthDataHolder(val userHealth: ArrayList<UserHealth>?)
    class UserHealth(val name: String?, val healthData: List<HealthPoint?>)
    class HealthPoint(val value: String?, val date: String?)
}
