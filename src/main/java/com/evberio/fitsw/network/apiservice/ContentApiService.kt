/*
 * Declares four form-encoded POST calls over two endpoints. Three share the notifications endpoint
 * and are told apart only by the action value the caller passes. The fourth reads the resources
 * endpoint. Each reply is an ApiResponse wrapping the model in its return type, delivered through
 * an RxJava Single.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.notifications.Notification
import com.evberio.fitsw.model.notifications.ReactionOption
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.resources.ResourcesData
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The notifications feed and the resources library. */
interface ContentApiService {

    @FormUrlEncoded
    @POST("api/notifications/api.php")
    fun getNotifications(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("action") action: String
    ): Single<ApiResponse<List<Notification>>>

    @FormUrlEncoded
    @POST("api/notifications/api.php")
    fun getReactionOptions(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("action") action: String
    ): Single<ApiResponse<List<ReactionOption>>>

    /**
     * Posts one reaction for one notification, with notification_id, event_id and reaction_id as
     * separate optional strings; the reply is read as a single Notification.
     */
    @FormUrlEncoded
    @POST("api/notifications/api.php")
    fun reactToNotification(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("action") action: String,
        @Field("notification_id") notificationId: String?,
        @Field("event_id") eventId: String?,
        @Field("reaction_id") reactionId: String?
    ): Single<ApiResponse<Notification>>

    @FormUrlEncoded
    @POST("api/resources/api.php")
    fun getExternalResources(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("action") action: String
    ): Single<ApiResponse<ResourcesData>>
}
