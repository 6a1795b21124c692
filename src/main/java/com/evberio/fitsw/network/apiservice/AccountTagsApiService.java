/*
 * Retrofit calls for the account's client tags. All of them are posted as form fields with email
 * and access token to api/tags/api.php, where the action field tells the script which operation to
 * run. Each caller must therefore pass the action that matches its method.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.user.AccountTag;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The account's client tags; every call answers with the tags as they are after it. */
public interface AccountTagsApiService {

    @FormUrlEncoded
    @POST("api/tags/api.php")
    Single<ApiResponse<List<AccountTag>>> getTags(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * name is the label of the new tag.
     */
    @FormUrlEncoded
    @POST("api/tags/api.php")
    Single<ApiResponse<List<AccountTag>>> createTag(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("name") String name
    );

    /**
     * tag_id is the id of an AccountTag taken from an earlier answer.
     */
    @FormUrlEncoded
    @POST("api/tags/api.php")
    Single<ApiResponse<List<AccountTag>>> deleteTag(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("tag_id") int tagId
    );

    /**
     * AccountTag keeps color as hex RRGGBB without "#", so a value read from one, such as FF8800,
     * is sent in that form.
     */
    @FormUrlEncoded
    @POST("api/tags/api.php")
    Single<ApiResponse<List<AccountTag>>> updateColor(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("tag_id") int tagId,
        @Field("color") String color
    );
}
