/*
 * Gives the rest of the app one entry point to read and change metrics, metric categories, levels,
 * leaderboards, units and logged progress values through the metrics API service. Each method
 * takes the signed-in User and copies the email and access token from its dataNoArray into the
 * request. It adds a fixed function name that tells the server which operation to run, forwards
 * its own arguments under the service's parameter names and returns the service's Single
 * unchanged. No method caches, maps or combines results, so callers subscribe to the Single and
 * unwrap the ApiResponse themselves. The only shared state is the single service instance.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.AssessmentView
import com.evberio.fitsw.model.LeaderboardData
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricCategory
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricHolder
import com.evberio.fitsw.model.MetricLevelData
import com.evberio.fitsw.model.MetricUnits
import com.evberio.fitsw.model.Stat
import com.evberio.fitsw.model.StatHolder
import com.evberio.fitsw.model.Stats
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.MetricsApiService
import com.evberio.fitsw.utils.NetworkHelper

import io.reactivex.Single

import java.util.HashMap

/**
 * As a Kotlin object this is one instance per process, created on first use, so every caller
 * shares the service below.
 */
object MetricsRepository {

    /**
     * Built once when the object is first used; although declared var, nothing in this object
     * reassigns it.
     */
    private var service =
        NetworkService.Factory.createApiService(MetricsApiService::class.java)

    /**
     * Fetch all available metrics of the given type for the provided [clientId]
     */
    fun getClientMetrics(user: User, clientId: String?, type: String?) : Single<ApiResponse<MutableList<Metric>>> {
        // A null clientId or type is forwarded as is; this method supplies no default for either.
        return service.getClientMetrics(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getClientMetrics",
            clientId = clientId,
            categoryType = type
        )
    }

    /**
     * Fetch all metrics for the user and organize them into groupings by category.
     *
     * Also can include metric progress.
     */
    fun getMetricGroupings(
        user: User,
        clientId: String?,
        type: String?,
        includeProgress: Int?
    ) : Single<ApiResponse<MutableList<MetricGrouping>>> {
        // includeProgress is an Int rather than a Boolean and is forwarded untouched, so the
        // caller picks the exact value sent, or null.
        return service.getAllMetricsByCategory(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getAllMetricsByCategory",
            clientId = clientId,
            categoryType = type,
            includeProgress = includeProgress
        )
    }


    /**
     * Fetch the metric groupings as an assessment view
     */
    fun getMetricsForAssessment(
        user: User,
        clientId: String?,
        type: String?,
        includeProgress: Int?
    ) : Single<ApiResponse<AssessmentView>> {
        // Sends the same function name, getAllMetricsByCategory, and the same arguments as
        // getMetricGroupings; only the declared response type differs, so that server operation's
        // reply is read as an AssessmentView instead of a list of groupings.
        return service.getMetricsForAssessment(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getAllMetricsByCategory",
            clientId = clientId,
            categoryType = type,
            includeProgress = includeProgress
        )
    }

    /**
     * Update the order of the metrics within a grouping
     */
    fun updateOrder(
        user: User,
        clientId: String,
        categoryId: Int,
        metrics: MutableList<Metric>
    ) : Single<ApiResponse<MutableList<MetricGrouping>>> {
        // The order travels as the list order of metrics: NetworkHelper builds the update map from
        // the name update_map, the categoryId and the metrics, and the reply is typed as a list of
        // groupings.
        return service.updateMetricGroupings(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "updateMetricGroupings",
            clientId = clientId,
            updateMap = NetworkHelper.metricsByCategoryToMap("update_map", categoryId, metrics)
        )
    }

    /**
     * Create a new metric
     */
    fun createMetric(
        user: User, clientId: String?, type: String,
        name: String, description: String?, categoryId: Int?,
        integrationId: Int?, unitId: Int?
    ) : Single<ApiResponse<Metric>> {
        // name, description and unitId are sent as metricTitle, metricDescription and metricUnit;
        // type and name are required, while clientId, description, categoryId, integrationId and
        // unitId may be null.
        return service.createMetric(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "createMetric",
            clientId = clientId,
            type = type,
            metricTitle = name,
            metricDescription = description,
            categoryId = categoryId,
            integrationId = integrationId,
            metricUnit = unitId
        )
    }

    /**
     * Update a metric
     */
    fun updateMetric(
        user: User,
        metricId: Int,
        categoryId: Int?,
        name: String?,
        description: String?,
        integrationId: Int?,
        unitId: Int?,
        preferredOrder: Boolean?
    ) : Single<ApiResponse<MetricHolder>> {
        // Only metricId is required and the other fields are forwarded as given, null included,
        // except preferredOrder: true becomes 1 while false and null both become 0, so this field
        // is always sent as a number.
        return service.updateMetric(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "updateMetric",
            metricId = metricId,
            categoryId = categoryId,
            name = name,
            description = description,
            integrationId = integrationId,
            unitId = unitId,
            preferredOrder = if (preferredOrder == true) 1 else 0
        )
    }

    /**
     * Delete a metric
     */
    fun deleteMetric(user: User, metricId: Int) : Single<ApiResponse<Any?>> {
        // The reply payload is typed Any?, so nothing about the deleted metric is parsed from it.
        return service.deleteMetric(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "deleteMetric",
            metricId = metricId
        )
    }


    /**
     * Fetch Unfiltered list of all metric categories
     */
    fun getAllCategories(user: User) : Single<ApiResponse<MutableList<MetricCategory>>> {
        // Sends no filter arguments, only the credentials and the function name.
        return service.getAllCategories(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getAllCategories"
        )
    }

    /**
     * Create a new category
     */
    fun createCategory(user: User, name: String) : Single<ApiResponse<MetricCategory>> {
        // Only the category name is sent; the created MetricCategory comes back in the reply.
        return service.createCategory(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "createCategory",
            categoryName = name
        )
    }

    /**
     * Retrieve a category by ID
     */
    fun getCategoryById(user: User, categoryId: Int) : Single<ApiResponse<MetricCategory>> {
        // Looks up one category by its numeric id and reads the reply as a single MetricCategory.
        return service.getCategoryById(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getCategoryById",
            categoryId = categoryId
        )
    }

    /**
     * Delete a category by ID
     */
    fun deleteCategory(user: User, categoryId: Int) : Single<ApiResponse<Any?>> {
        // As with deleteMetric, the reply payload is typed Any?.
        return service.deleteCategory(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "deleteCategory",
            categoryId = categoryId
        )
    }


    /**
     * Links a metric to a category using both numeric ids; the reply is read as a Metric.
     */
    fun categorizeMetric(
        user: User,
        categoryId: Int,
        metricId: Int
    ) : Single<ApiResponse<Metric>> {
        return service.categorizeMetric(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "categorizeMetric",
            categoryId = categoryId,
            metricId = metricId
        )
    }

    /**
     * Takes the same two ids as categorizeMetric but sends removeMetricFromCategory as the
     * function name.
     */
    fun removeMetricFromCategory(
        user: User,
        categoryId: Int,
        metricId: Int
    ) : Single<ApiResponse<Metric>> {
        return service.removeMetricFromCategory(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "removeMetricFromCategory",
            categoryId = categoryId,
            metricId = metricId
        )
    }

    /**
     * clientId may be null and is forwarded as is; the reply is a single MetricLevelData.
     */
    fun getLevels(user: User, clientId: String?) : Single<ApiResponse<MetricLevelData>> {
        return service.getLevels(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getLevels",
            clientId = clientId
        )
    }

    fun getLeaderboard(user: User, clientId: String?) : Single<ApiResponse<MutableList<LeaderboardData>>> {
        return service.getLeaderboard(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getLeaderboard"
        )
    }

    /**
     * Needs only the credentials; the reply is read as one MetricUnits value.
     */
    fun getMetricUnits(user: User) : Single<ApiResponse<MetricUnits>> {
        return service.getMetricUnits(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "getMetricUnits"
        )
    }

    /**
     * Logs one entry for one metric on the given date; value and the hours, minutes and seconds
     * fields are all nullable and forwarded untouched, so the caller decides which to fill, and
     * notes is sent as progressNote.
     */
    fun logMetricProgress(
        user: User,
        metricId: Int,
        notes: String?,
        date: String,
        value: Float?,
        hours: Int?,
        minutes: Int?,
        seconds: Int?
    ) : Single<ApiResponse<Stat>> {
        return service.logMetricProgress(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "logMetricProgress",
            metricId = metricId,
            progressNote = notes,
            date = date,
            value = value,
            hours = hours,
            minutes = minutes,
            seconds = seconds
        )
    }

    /**
     *  Batch log of metric values on a single date
     */
    fun logMetricsProgress(
        user: User,
        stats: HashMap<String, String>,
        notes: String?,
        date: String
    ) : Single<ApiResponse<Stats>> {
        // Per-metric values come only from the stats map of strings, so the single value and the
        // time fields are always sent as null, and just one notes string and one date go with the
        // whole map.
        return service.logMetricsProgress(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "logMetricsProgress",
            stats = stats,
            progressNote = notes,
            date = date,
            value = null,
            hours = null,
            minutes = null,
            seconds = null
        )
    }

    /**
     * Edits an existing logged entry named by a String statId; value is a String here, unlike the
     * Float in logMetricProgress, and progressNote must not be null.
     */
    fun graphListUpdate(
        user: User,
        statId: String,
        date: String,
        value: String?,
        progressNote: String,
        hours: Int?,
        minutes: Int?,
        seconds: Int?
    ): Single<ApiResponse<StatHolder>> {
        // The function name sent is editMetricStat, which matches neither this method's name nor
        // the service method's.
        return service.editMetricProgress(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "editMetricStat",
            statId = statId,
            value = value,
            progressNote = progressNote,
            date = date,
            hours = hours,
            minutes = minutes,
            seconds = seconds
        )
    }

    fun deleteMetricProgress(
        user: User,
        statId: String
    ): Single<ApiResponse<StatHolder>> {
        // Sends deleteProgressStat as the function name; like graphListUpdate, the reply is typed
        // StatHolder.
        return service.deleteMetricProgress(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "deleteProgressStat",
            statId = statId
        )
    }
}
