/*
 * Declares the dashboard calls as form-encoded POSTs to one endpoint, each taking its whole form
 * as a single map built by the top-level dashboardForm. dashboardForm drops every pair whose value
 * is null and stringifies the rest, so its map holds no nulls, which @FieldMap would reject. If
 * user is null, email and access_token are dropped. On a repeated key the later pair wins. For
 * example, dashboardForm(user, "events", "limit" to 5, "date" to null) yields email, access_token,
 * action=events and limit=5.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.ClubReadyClass
import com.evberio.fitsw.model.GraphAssessment
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.Compliance
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.Workout
import com.evberio.fitsw.model.revamped.events.MultiEventData
import com.evberio.fitsw.model.revamped.wearables.WearableAllHealthDataClasses
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The client dashboard's calls and the club's class schedule; each form holds email, access_token, action and the call's fields. */
interface DashboardApiService {
    /**
     * The reply data is a map of string keys to string values, any of which may be null.
     */
    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun userDetails(@FieldMap form: Map<String, String>): Single<ApiResponse<Map<String, String?>>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun events(@FieldMap form: Map<String, String>): Single<ApiResponse<MultiEventData>>

    /**
     * Compliance values in the reply map are nullable, so each lookup needs a null check.
     */
    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun compliance(@FieldMap form: Map<String, String>): Single<ApiResponse<Map<String, Compliance?>>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun progress(@FieldMap form: Map<String, String>): Single<ApiResponse<GraphAssessment>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun pictures(@FieldMap form: Map<String, String>): Single<ApiResponse<List<ListClientPicture.ClientPicture>>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun health(@FieldMap form: Map<String, String>): Single<ApiResponse<WearableAllHealthDataClasses.HealthDataHolder>>

    /**
     * List elements are typed nullable, so a null ClubReadyClass can sit among the results.
     */
    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun classes(@FieldMap form: Map<String, String>): Single<ApiResponse<List<ClubReadyClass?>>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun eventList(@FieldMap form: Map<String, String>): Single<ApiResponse<List<UserEvent>>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun nutrition(@FieldMap form: Map<String, String>): Single<ApiResponse<com.evberio.fitsw.model.revamped.Nutrition>>

    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun workout(@FieldMap form: Map<String, String>): Single<ApiResponse<Workout>>

    /**
     * The reply data is read as Any, leaving its shape to the caller.
     */
    @FormUrlEncoded @POST("api/dashboard/api.php")
    fun send(@FieldMap form: Map<String, String>): Single<ApiResponse<Any>>
}

/** The form of a call: the user's email and token, the action and the given fields that are set. */
fun dashboardForm(user: com.evberio.fitsw.model.User?, action: String, vararg fields: Pair<String, Any?>): Map<String, String> =
    (listOf("email" to user?.dataNoArray?.email, "access_token" to user?.dataNoArray?.accessToken, "action" to action) + fields)
        .mapNotNull { (k, v) -> v?.let { k to it.toString() } }.toMap()
