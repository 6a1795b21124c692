/*
 * Account calls to the backend. Both are posted as form fields to one script, where the action
 * field picks the operation, and each answers as an RxJava Single of an ApiResponse.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApiService {

    /**
     * Signs in with email and password; the answer's data holds the user's data.
     */
    @FormUrlEncoded
    @POST("api/account/api.php")
    Single<ApiResponse<User.UserData>> login(
        @Field("email") String email,
        @Field("password") String password,
        @Field("action") String action
    );

    /** The key of the app's video player. */
    @FormUrlEncoded
    @POST("api/account/api.php")
    Single<ApiResponse<String>> getSecretKey(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );
}
