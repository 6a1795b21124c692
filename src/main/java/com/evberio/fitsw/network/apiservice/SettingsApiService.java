/*
 * Declares the settings endpoint's form POSTs. SettingsRepository calls them and fills in the
 * email, access token and action for each. Four of them return a Single of ApiResponse.
 * updateSettingsField instead returns a bare SettingsData, so its reply is parsed without the
 * ApiResponse wrapper.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.SettingsData;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.WelcomeLinksData;
import com.evberio.fitsw.model.revamped.user.UserPreferences;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The account's settings. A null field is left out of the form. */
public interface SettingsApiService {

    @FormUrlEncoded
    @POST("api/settings/api.php")
    Single<ApiResponse<UserPreferences>> getUserPreferences(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * enabled is a boxed Integer, so a caller can pass null for it.
     */
    @FormUrlEncoded
    @POST("api/settings/api.php")
    Single<ApiResponse<UserPreferences>> updateEventReminder(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("type") String type,
        @Field("time") String time,
        @Field("enabled") Integer enabled
    );

    /**
     * SettingsRepository uses this method for two actions. updateMeasurementSystem fixes key to
     * measurement_system, and updatePushNotificationSettings passes a key chosen by its caller.
     */
    @FormUrlEncoded
    @POST("api/settings/api.php")
    Single<ApiResponse<UserPreferences>> updateUserPreference(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("key") String key,
        @Field("value") String value
    );

    /**
     * One signature serves get, update and delete. SettingsRepository passes null type and null
     * link for the get, and a null link for the delete.
     */
    @FormUrlEncoded
    @POST("api/settings/api.php")
    Single<ApiResponse<WelcomeLinksData>> welcomeLinks(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("type") String type,
        @Field("link") String link
    );

    @FormUrlEncoded
    @POST("api/settings/api.php")
    Single<SettingsData> updateSettingsField(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("field") String field,
        @Field("value") String value,
        @Field("trainer_id") String trainerId
    );
}
