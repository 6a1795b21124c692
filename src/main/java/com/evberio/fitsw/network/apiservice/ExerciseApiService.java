package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.exercise.ExerciseDataModel;
import com.evberio.fitsw.model.exercise.ExercisesList;
import com.evberio.fitsw.model.revamped.ApiResponse;

import java.util.ArrayList;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The exercise library of the account. A null field is left out of the form. */
public interface ExerciseApiService {

    @FormUrlEncoded
    @POST("api/exercises/api.php")
    Single<ApiResponse<ExerciseDataModel>> exerciseCall(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("id") Integer id,
        @Field("name") String name,
        @Field("muscleGroupId") String muscleGroupId,
        @Field("levelId") String levelId,
        @Field("equipmentIds[]") ArrayList<Integer> equipmentIds,
        @Field("link") String link,
        @Field("notes") String notes,
        @Field("usingSignedUrls") String usingSignedUrls,
        @Field("demoVideo") String demoVideo,
        @Field("deleteDemoVideo") int deleteDemoVideo,
        @Field("deletePreview") int deletePreview,
        @Field("previewSrc") String previewSrc,
        @Field("previewWidth") Integer previewWidth,
        @Field("previewHeight") Integer previewHeight
    );

    @FormUrlEncoded
    @POST("api/exercises/api.php")
    Single<ApiResponse<ExercisesList>> getLibraryExercises(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("id") Integer id
    );
}
