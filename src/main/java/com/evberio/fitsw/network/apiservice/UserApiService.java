/*
 * Declares two form POSTs to the clients endpoint, each returning a Single of the decoded
 * ApiResponse. One updates a client's profile and the other lists the trainer's clients.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.ClientProfileData;
import com.evberio.fitsw.model.revamped.user.ExternalUser;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApiService {

    /**
     * The fixed fields are written first and the map's entries follow them. Retrofit throws on a
     * null key or value in the map, while a null fixed argument is simply left out.
     */
    @FormUrlEncoded
    @POST("api/clients/api.php")
    Single<ApiResponse<ClientProfileData>> updateClientProfileData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("clientId") String clientId,
        @FieldMap Map<String, String> data
    );

    /** The trainer's clients with their compliance. */
    @FormUrlEncoded
    @POST("api/clients/api.php")
    Single<ApiResponse<List<ExternalUser>>> getClients(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );
}
