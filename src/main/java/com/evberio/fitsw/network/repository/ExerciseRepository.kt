/*
 * Sends exercise create, update, delete and remaining-demo-video requests, and fetches library
 * exercises, for the signed-in user. The create, update, remaining-video and delete calls all go
 * through executeCall. It reads the email and access token from the user and sends every exercise
 * field to the single service method exerciseCall, where the action string selects the operation
 * and unused fields stay null. getLibraryExercises uses its own service method. All calls share
 * one service instance, created when the object is first accessed.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.exercise.ExerciseDataModel
import com.evberio.fitsw.model.exercise.ExercisesList
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.ExerciseApiService
import io.reactivex.Single

object ExerciseRepository {

    /**
     * Created once on first access to ExerciseRepository and used by every request below.
     */
    private var service: ExerciseApiService = NetworkService.Factory.createApiService(ExerciseApiService::class.java)

    /**
     * Sends no id and no delete flags, so executeCall sends both delete flags as 0.
     * usingSignedUrls is already a String here and is passed through as is, unlike updateExercise,
     * which takes an Int.
     */
    fun createExercise(
            user: User,
            name: String,
            muscleGroupId: String,
            levelId: String,
            equipmentIds: ArrayList<Int>?,
            link: String?,
            notes: String?,
            usingSignedUrls: String?,
            demoVideo: String?,
            previewSrc: String?,
            previewWidth: Int?,
            previewHeight: Int?
    ): Single<ApiResponse<ExerciseDataModel>> {
        return executeCall(
                user = user,
                action = "createExercise",
                id = null,
                name = name,
                muscleGroupId = muscleGroupId,
                levelId = levelId,
                equipmentIds = equipmentIds,
                link = link,
                notes = notes,
                usingSignedUrls = usingSignedUrls,
                demoVideo = demoVideo,
                deleteDemoVideo = null,
                deletePreview = null,
                previewSrc = previewSrc,
                previewWidth = previewWidth,
                previewHeight = previewHeight
        )
    }

    /**
     * Bypasses executeCall and uses a separate service method with its own action string. The
     * nullable id is forwarded unchanged, so null is passed through as null.
     */
    fun getLibraryExercises(user: User, id: Int?): Single<ApiResponse<ExercisesList>>{
        return service.getLibraryExercises(user.dataNoArray.email, user.dataNoArray.accessToken, "getLibraryExercises", id)
    }

    /**
     * Both delete flags are nullable Booleans, but executeCall collapses null and false into the
     * same value 0, so only true produces a deletion request.
     */
    fun updateExercise(
            user: User,
            name: String,
            id: Int,
            muscleGroupId: String,
            levelId: String,
            equipmentIds: ArrayList<Int>?,
            link: String?,
            notes: String?,
            usingSignedUrls: Int?,
            demoVideo: String?,
            deleteDemoVideo: Boolean?,
            deletePreview: Boolean?,
            previewSrc: String?,
            previewWidth: Int?,
            previewHeight: Int?
    ): Single<ApiResponse<ExerciseDataModel>> {
        // usingSignedUrls is converted with toString, so 1 is sent as "1" and null stays null,
        // which matches the String parameter of executeCall.
        return executeCall(
                user = user,
                action = "updateExercise",
                id = id,
                name = name,
                muscleGroupId = muscleGroupId,
                levelId = levelId,
                equipmentIds = equipmentIds,
                link = link,
                notes = notes,
                usingSignedUrls = usingSignedUrls?.toString(),
                demoVideo = demoVideo,
                deleteDemoVideo = deleteDemoVideo,
                deletePreview = deletePreview,
                previewSrc = previewSrc,
                previewWidth = previewWidth,
                previewHeight = previewHeight
        )
    }

    /**
     * Only the user and action are meaningful; every exercise field is null and both delete flags
     * therefore go out as 0. The response is still typed as ExerciseDataModel, like the other
     * exercise calls.
     */
    fun getRemainingVideos(user: User): Single<ApiResponse<ExerciseDataModel>> {
        return executeCall(
                user = user,
                action = "getNumRemainingDemoVideos",
                id = null,
                name = null,
                muscleGroupId = null,
                levelId = null,
                equipmentIds = null,
                link = null,
                notes = null,
                usingSignedUrls = null,
                demoVideo = null,
                deleteDemoVideo = null,
                deletePreview = null,
                previewSrc = null,
                previewWidth = null,
                previewHeight = null
        )
    }

    /**
     * Identifies the exercise only by id; all other fields are null, and both delete flags are
     * sent as 0.
     */
    fun deleteExercise(user: User, id: Int): Single<ApiResponse<ExerciseDataModel>> {
        return executeCall(
                user = user,
                action = "deleteExercise",
                id = id,
                name = null,
                muscleGroupId = null,
                levelId = null,
                equipmentIds = null,
                link = null,
                notes = null,
                usingSignedUrls = null,
                demoVideo = null,
                deleteDemoVideo = null,
                deletePreview = null,
                previewSrc = null,
                previewWidth = null,
                previewHeight = null
        )
    }

    /**
     * Public and also callable directly with any action string. It tolerates a null user, which
     * the wrappers above never pass.
     */
    fun executeCall(
            user: User?,
            action: String,
            id: Int?,
            name: String?,
            muscleGroupId: String?,
            levelId: String?,
            equipmentIds: ArrayList<Int>?,
            link: String?,
            notes: String?,
            usingSignedUrls: String?,
            demoVideo: String?,
            deleteDemoVideo: Boolean?,
            deletePreview: Boolean?,
            previewSrc: String?,
            previewWidth: Int?,
            previewHeight: Int?
    ): Single<ApiResponse<ExerciseDataModel>> {
        // If the user or its dataNoArray is null, the email and token fall back to empty strings
        // instead of throwing, and the request is still sent.
        val email = user?.dataNoArray?.email ?: ""
        val authtoken = user?.dataNoArray?.accessToken ?: ""
        // Delete flags are sent as 1/0
        return service.exerciseCall(
                email,
                authtoken,
                action,
                id,
                name,
                muscleGroupId,
                levelId,
                equipmentIds,
                link,
                notes,
                usingSignedUrls,
                demoVideo,
                if (deleteDemoVideo == true) 1 else 0,
                if (deletePreview == true) 1 else 0,
                previewSrc,
                previewWidth,
                previewHeight
        )
    }
}
