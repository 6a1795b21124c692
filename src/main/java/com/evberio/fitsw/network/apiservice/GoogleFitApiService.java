/*
 * Declares three form-encoded POSTs to the googlefit endpoint: read the permission map, change one
 * entry of it, and purge data.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.Permission;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** What the app shares of the user's Google Fit data, kept by the backend. */
public interface GoogleFitApiService {

    @FormUrlEncoded
    @POST("api/googlefit/api.php")
    Single<ApiResponse<Map<String, Permission>>> getPermissions(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * Sends one type and its new value as strings. The reply is the same string-keyed Map of
     * Permission that getPermissions returns, so a caller can take its state straight from it.
     */
    @FormUrlEncoded
    @POST("api/googlefit/api.php")
    Single<ApiResponse<Map<String, Permission>>> updatePermission(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("type") String type,
        @Field("value") String value
    );

    /**
     * The reply data is an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/googlefit/api.php")
    Single<ApiResponse<Object>> purgeData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );
}
