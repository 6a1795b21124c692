/*
 * Declares the two on-demand calls: one fetches the video categories and one fetches the videos.
 * Each is a form POST to the same path and returns a Single of the decoded ApiResponse. Here the
 * operation name goes in a field called function, not action.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.ondemand.OnDemandCategories
import com.evberio.fitsw.model.ondemand.OnDemandVideos
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OnDemandApiService {

    @FormUrlEncoded
    @POST("api/ondemand/api.php")
    fun categoryFetch(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("function") function: String,
        @Field("isApp") isApp: Int
    ): Single<ApiResponse<OnDemandCategories>>

    @FormUrlEncoded
    @POST("api/ondemand/api.php")
    fun videoFetch(
        @Field("email") email: String?,
        @Field("access_token") accessToken: String?,
        @Field("function") function: String,
        @Field("categoryId") categoryId: Int?,
        @Field("isApp") isApp: Int
    ): Single<ApiResponse<OnDemandVideos>>
}
