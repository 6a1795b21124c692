/*
 * Declares the calls for metrics, categories, groupings, levels, the leaderboard, units and logged
 * progress, each a form-encoded POST to the metrics endpoint. Two calls merge a caller-built
 * HashMap into the form beside their named fields. Replies are ApiResponse wrappers around each
 * call's model, with list results typed as MutableList.
 */
package com.evberio.fitsw.network.apiservice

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
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.HashMap

/** The metrics actions: each posts the email, the access token and the action as "function". */
interface MetricsApiService {

    /**
     * clientId and categoryType are optional; the reply is a mutable list of Metric.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getClientMetrics(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String?,
        @Field("categoryType") categoryType: String?
    ): Single<ApiResponse<MutableList<Metric>>>

    /**
     * getAllMetricsByCategory and getMetricsForAssessment take identical fields. They differ only
     * in the function value and the reply: a list of MetricGrouping versus one AssessmentView.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getAllMetricsByCategory(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String?,
        @Field("categoryType") categoryType: String?,
        @Field("includeProgress") includeProgress: Int?
    ): Single<ApiResponse<MutableList<MetricGrouping>>>

    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getMetricsForAssessment(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String?,
        @Field("categoryType") categoryType: String?,
        @Field("includeProgress") includeProgress: Int?
    ): Single<ApiResponse<AssessmentView>>

    /**
     * Every updateMap entry becomes its own field next to the named ones. Retrofit throws
     * IllegalArgumentException on a null key or value, so the map must hold no nulls. clientId is
     * required here.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun updateMetricGroupings(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String,
        @FieldMap updateMap: HashMap<String, String>
    ): Single<ApiResponse<MutableList<MetricGrouping>>>

    /**
     * type and metricTitle are required; description, categoryId, integrationId and metricUnit may
     * be omitted.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun createMetric(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String?,
        @Field("type") type: String,
        @Field("metricTitle") metricTitle: String,
        @Field("metricDescription") metricDescription: String?,
        @Field("categoryId") categoryId: Int?,
        @Field("integrationId") integrationId: Int?,
        @Field("metricUnit") metricUnit: Int?
    ): Single<ApiResponse<Metric>>

    /**
     * preferredOrder is a non-null Int and is sent on every update, e.g. 0 as preferredOrder=0;
     * the reply is a MetricHolder.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun updateMetric(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("metricId") metricId: Int,
        @Field("categoryId") categoryId: Int?,
        @Field("name") name: String?,
        @Field("description") description: String?,
        @Field("integrationId") integrationId: Int?,
        @Field("unitId") unitId: Int?,
        @Field("preferredOrder") preferredOrder: Int
    ): Single<ApiResponse<MetricHolder>>

    /**
     * The reply data is typed Any?, so it may be null.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun deleteMetric(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("metricId") metricId: Int
    ): Single<ApiResponse<Any?>>

    /**
     * Takes no fields beyond the common three and reads a mutable list of MetricCategory.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getAllCategories(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String
    ): Single<ApiResponse<MutableList<MetricCategory>>>

    /**
     * Creates a category from its name and reads back one MetricCategory.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun createCategory(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("categoryName") categoryName: String
    ): Single<ApiResponse<MetricCategory>>

    /**
     * Reads one MetricCategory by its primitive categoryId.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getCategoryById(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("categoryId") categoryId: Int
    ): Single<ApiResponse<MetricCategory>>

    /**
     * As with deleteMetric, the reply data is Any? and may be null.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun deleteCategory(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("categoryId") categoryId: Int
    ): Single<ApiResponse<Any?>>

    /**
     * categorizeMetric and removeMetricFromCategory send the same categoryId and metricId pair and
     * both read a Metric; only the function value differs.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun categorizeMetric(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("categoryId") categoryId: Int,
        @Field("metricId") metricId: Int
    ): Single<ApiResponse<Metric>>

    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun removeMetricFromCategory(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("categoryId") categoryId: Int,
        @Field("metricId") metricId: Int
    ): Single<ApiResponse<Metric>>

    /**
     * clientId is optional; the reply is a MetricLevelData.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getLevels(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("clientId") clientId: String?
    ): Single<ApiResponse<MetricLevelData>>

    /**
     * Reads a mutable list of LeaderboardData from the common fields alone.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getLeaderboard(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String
    ): Single<ApiResponse<MutableList<LeaderboardData>>>

    /**
     * Reads the MetricUnits model from the common fields alone.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun getMetricUnits(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String
    ): Single<ApiResponse<MetricUnits>>

    /**
     * value is a Float written as its decimal text, e.g. 72.5f as value=72.5. hours, minutes and
     * seconds are separate optional Ints. metricId and date are always sent.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun logMetricProgress(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("metricId") metricId: Int,
        @Field("progressNote") progressNote: String?,
        @Field("date") date: String,
        @Field("value") value: Float?,
        @Field("hours") hours: Int?,
        @Field("minutes") minutes: Int?,
        @Field("seconds") seconds: Int?
    ): Single<ApiResponse<Stat>>

    /**
     * Takes the same optional fields as logMetricProgress but replaces metricId with the stats
     * map, whose entries are merged into the form; the reply is Stats rather than one Stat.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun logMetricsProgress(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @FieldMap stats: HashMap<String, String>,
        @Field("progressNote") progressNote: String?,
        @Field("date") date: String,
        @Field("value") value: Float?,
        @Field("hours") hours: Int?,
        @Field("minutes") minutes: Int?,
        @Field("seconds") seconds: Int?
    ): Single<ApiResponse<Stats>>

    /**
     * Here value is a String rather than the Float of the log calls, and progressNote is non-null,
     * so it is always sent; statId picks the entry.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun editMetricProgress(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("statId") statId: String,
        @Field("value") value: String?,
        @Field("progressNote") progressNote: String,
        @Field("date") date: String,
        @Field("hours") hours: Int?,
        @Field("minutes") minutes: Int?,
        @Field("seconds") seconds: Int?
    ): Single<ApiResponse<StatHolder>>

    /**
     * Deletes by statId and reads a StatHolder, the same reply type as editMetricProgress.
     */
    @FormUrlEncoded
    @POST("api/metrics/api.php")
    fun deleteMetricProgress(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("function") function: String,
        @Field("statId") statId: String
    ): Single<ApiResponse<StatHolder>>
}
