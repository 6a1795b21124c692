/*
 * Declares the mail endpoint's calls for one picture: a pre-check, a multipart upload, a delete
 * and an edit. Each returns a retrofit2.Call, not a Single, so nothing is sent until the caller
 * executes or enqueues it. The caller passes the action string for every call.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.OnNewPictureAddedResponse;
import com.evberio.fitsw.model.revamped.ApiResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The progress picture calls, beside the listing that NetworkService.create("mail") makes. */
public interface PicturesApiService {

    /**
     * The reply's data is typed Object, which leaves the caller only the ApiResponse's other
     * fields to check.
     */
    @FormUrlEncoded
    @POST("api/mail/api.php")
    Call<ApiResponse<Object>> checkIfOkToAddPic(@Field("email") String email, @Field("access_token") String token, @Field("action") String action,
                                                @Field("clientId") String clientId, @Field("deviceId") String deviceId);

    @Multipart
    @POST("api/mail/api.php")
    Call<OnNewPictureAddedResponse> add(@Part MultipartBody.Part file, @Part("action") RequestBody action, @Part("email") RequestBody email,
                                        @Part("access_token") RequestBody token, @Part("clientId") RequestBody clientId, @Part("deviceId") RequestBody deviceId,
                                        @Part("deviceType") RequestBody deviceType, @Part("coachId") RequestBody coachId, @Part("picName") RequestBody picName,
                                        @Part("date") RequestBody date, @Part("caption") RequestBody caption, @Part("type") RequestBody type,
                                        @Part("otherType") RequestBody otherType);

    /**
     * The picture is identified by both pictureId and url, and both are sent as form fields.
     */
    @FormUrlEncoded
    @POST("api/mail/api.php")
    Call<ApiResponse<Object>> delete(@Field("email") String email, @Field("access_token") String token, @Field("action") String action,
                                     @Field("clientId") String clientId, @Field("deviceId") String deviceId, @Field("pictureId") String pictureId,
                                     @Field("url") String url);

    /**
     * A null pictureName, date or caption is dropped from the form rather than sent as an empty
     * value.
     */
    @FormUrlEncoded
    @POST("api/mail/api.php")
    Call<ApiResponse<Object>> edit(@Field("email") String email, @Field("access_token") String token, @Field("action") String action,
                                   @Field("clientId") String clientId, @Field("deviceId") String deviceId, @Field("pictureId") String pictureId,
                                   @Field("pictureName") String pictureName, @Field("date") String date, @Field("caption") String caption);
}
