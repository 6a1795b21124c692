/*
 * Declares the one Retrofit call for achievements: a form-encoded POST of email, access token,
 * action and clientId to the achievements endpoint, whose reply is read as an ApiResponse wrapping
 * a list of Achievement.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.achievements.Achievement;
import com.evberio.fitsw.model.revamped.ApiResponse;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AchievementsApiService {

    @FormUrlEncoded
    @POST("api/achievements/api.php")
    Single<ApiResponse<List<Achievement>>> getAllAchievements(
            @Field("email") String email,
            @Field("access_token") String accessToken,
            @Field("action") String action,
            @Field("clientId") String clientId
    );
}
