/*
 * Declares the exercise library's two form-encoded POST calls to the exercises endpoint. One reads
 * an ExercisesList. The other carries every field an exercise can hold and reads back one
 * ExerciseDataModel.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.exercise.ExerciseDataModel
import com.evberio.fitsw.model.exercise.ExercisesList
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The exercise library: the "action" field picks the operation; fields left null are not sent. */
interface ExerciseApiService {

    /**
     * The reply is one ExercisesList whether or not an id is passed.
     */
    @FormUrlEncoded
    @POST("api/exercises/api.php")
    fun getLibraryExercises(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("id") id: Int?
    ): Single<ApiResponse<ExercisesList>>

    /**
     * Each equipmentIds element becomes its own equipment_ids[] pair, e.g. [3, 7] sends two such
     * pairs. delete_demo_video and delete_preview are non-null Ints, so both are sent on every
     * call, e.g. 0 as delete_preview=0.
     */
    @FormUrlEncoded
    @POST("api/exercises/api.php")
    fun exerciseCall(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("id") id: Int?,
        @Field("name") name: String?,
        @Field("muscle_group_id") muscleGroupId: String?,
        @Field("level_id") levelId: String?,
        @Field("equipment_ids[]") equipmentIds: ArrayList<Int>?,
        @Field("link") link: String?,
        @Field("notes") notes: String?,
        @Field("using_signed_urls") usingSignedUrls: String?,
        @Field("demo_video") demoVideo: String?,
        @Field("delete_demo_video") deleteDemoVideo: Int,
        @Field("delete_preview") deletePreview: Int,
        @Field("preview_src") previewSrc: String?,
        @Field("preview_width") previewWidth: Int?,
        @Field("preview_height") previewHeight: Int?
    ): Single<ApiResponse<ExerciseDataModel>>
}
