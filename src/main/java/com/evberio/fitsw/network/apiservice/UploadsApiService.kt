/*
 * Declares the upload calls. A form POST asks for a signed URL for a file extension, and another
 * form POST cleans up a failed upload by its id. Two PUTs send a request body to a full URL given
 * through @Url, which overrides the base URL. One of them returns a Call and the other a Single.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.SignedUrlData
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface UploadsApiService {

    @FormUrlEncoded
    @POST("api/uploads/api.php")
    fun getSignedUrl(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("fileExtension") fileExtension: String
    ): Single<ApiResponse<SignedUrlData>>

    @FormUrlEncoded
    @POST("api/uploads/api.php")
    fun cleanFailedUpload(
        @Field("email") email: String,
        @Field("access_token") accessToken: String,
        @Field("action") action: String,
        @Field("uploadId") uploadId: Int
    ): Single<ApiResponse<Any>>

    /** Sends the file's bytes to the signed URL. */
    @PUT
    fun uploadFile(@Url url: String, @Body body: RequestBody): Call<Void>

    /**
     * This is the same PUT as uploadFile, but it returns a Single and leaves the ResponseBody
     * undecoded.
     */
    @PUT
    fun uploadFileRx(@Url url: String, @Body body: RequestBody): Single<ResponseBody>
}
