/*
 * Declares four form-encoded POSTs to the init endpoint, each with email, access_token and action
 * and told apart by the action value. Only getAndroidInitData adds a field, version. Each reads
 * its own model: InitData, AndroidInitData, MenuDataClass or RefreshMenuStatus.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.AndroidInitData;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.InitData;
import com.evberio.fitsw.model.revamped.MenuDataClass;
import com.evberio.fitsw.model.revamped.RefreshMenuStatus;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InitApiService {

    @FormUrlEncoded
    @POST("api/init/api.php")
    Single<ApiResponse<InitData>> getInitData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * version is sent as the string given, with no formatting here; a null leaves it out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api/init/api.php")
    Single<ApiResponse<AndroidInitData>> getAndroidInitData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("version") String version
    );

    @FormUrlEncoded
    @POST("api/init/api.php")
    Single<ApiResponse<MenuDataClass>> getMenuData(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    @FormUrlEncoded
    @POST("api/init/api.php")
    Single<ApiResponse<RefreshMenuStatus>> getMenuRefreshStatus(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );
}
