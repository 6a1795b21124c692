package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.ClientProfileData;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApiService {

    @FormUrlEncoded
    @POST("api/clients/api.php")
    Single<ApiResponse<ClientProfileData>> updateClientProfileData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("clientId") String clientId,
        @FieldMap Map<String, String> data
    );
}
