/*
 * Declares two form-encoded POSTs to the help endpoint, each carrying only email, access_token and
 * action. One reads a HelpCenterLinks model; the other's reply data is an untyped Object.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.HelpCenterLinks;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HelpCenterApiService {

    @FormUrlEncoded
    @POST("api/help/api.php")
    Single<ApiResponse<HelpCenterLinks>> getLinks(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    @FormUrlEncoded
    @POST("api/help/api.php")
    Single<ApiResponse<Object>> disableOnboarding(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );
}
