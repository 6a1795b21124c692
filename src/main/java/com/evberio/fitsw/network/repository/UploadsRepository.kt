/*
 * Wraps the upload API: it fetches a signed upload URL for a user and extension, sends the file
 * body to that URL, and asks the server to clean up failed uploads. Authenticated calls go through
 * one shared service. Uploads to the signed URL use a separately built basic Retrofit instance,
 * optionally with progress interception. A signed URL must be obtained before uploading, so both
 * uploadFileToS3 variants chain getSignedUrl first. One variant returns an unsubscribed Single,
 * and the other subscribes immediately and reports through a listener.
 */
package com.evberio.fitsw.network.repository

import android.util.Log
import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.SignedUrlData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.UploadsApiService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * A singleton object, so callers share its state and the service instance without creating
 * anything.
 */
object UploadsRepository {

    private const val TAG = "UploadsRepository"

    /**
     * Created once, on first access to the object, and reused by getSignedUrl and
     * cleanFailedUpload.
     */
    private val service: UploadsApiService =
        NetworkService.Factory.createApiService(UploadsApiService::class.java)

    //Get signed upload url for the given file extension
    @JvmStatic
    fun getSignedUrl(
        user: User,
        fileExtension: String
    ) = service.getSignedUrl(
        user.dataNoArray.email,
        user.dataNoArray.accessToken,
        "getSignedUrl",
        fileExtension
    )

    //Clean failed file upload
    @JvmStatic
    fun cleanFailedUpload(
        user: User,
        uploadId: Int
    ) = service.cleanFailedUpload(
        user.dataNoArray.email,
        user.dataNoArray.accessToken,
        "cleanFailedUpload",
        uploadId
    )

    //Upload file
    @JvmStatic
    fun upload(
        signedUrl: String,
        mimeType: String,
        file: File,
        interceptProgress: Boolean
    ) = NetworkService.Factory.getBasicRetrofit(false, interceptProgress).create(UploadsApiService::class.java)
        .uploadFile(signedUrl, RequestBody.create(MediaType.parse(mimeType), file))

    //Upload file
    @JvmStatic
    fun uploadRx(
        signedUrlData: SignedUrlData,
        mimeType: String,
        file: File,
    ) = NetworkService.Factory.getBasicRetrofit(false, false).create(UploadsApiService::class.java)
        .uploadFileRx(signedUrlData.signed_url, RequestBody.create(MediaType.parse(mimeType), file))
        .map { Pair(signedUrlData, it) }

    //Upload file to s3
    fun uploadFileToS3(
        user: User,
        file: File,
        mimeType: String
    ): Single<Pair<SignedUrlData, ResponseBody>> {
        // Holds the id from the signed-URL step so that doOnError can reach it later in the chain.
        var uploadId: Int? = null
        // Nothing runs until the caller subscribes, and the caller chooses the schedulers for this
        // chain.
        return getSignedUrl(user, file.extension)
            .flatMap {
                // If getSignedUrl itself fails, this line never runs and uploadId stays null, so
                // no cleanup request is made.
                uploadId = it.data.upload_id
                // uploadRx pairs the signed-URL data with the upload response body, which gives
                // the Single its Pair type.
                uploadRx(it.data, mimeType, file)
            }
            .doOnSuccess {
                Log.d(TAG, "uploadFileToS3: success")
            }
            .doOnError {
                // The cleanup is a separate fire-and-forget subscription; the original error still
                // reaches the caller. For example, if the server returns upload_id 42 and the
                // upload then fails, cleanFailedUpload(user, 42) is sent.
                if (uploadId != null) {
                    // The `!!` cannot throw here, because the null check just above guards it.
                    cleanFailedUpload(user, uploadId!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(CleanFailedUploadObserver())
                }
            }
    }

    //Upload file to s3
    fun uploadFileToS3(
        user: User,
        file: File,
        extension: String,
        mimeType: String,
        interceptProgress: Boolean,
        listener: OnResultListener<SignedUrlData>,
    ) = getSignedUrl(user, extension)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
            SignedUrlObserver(
                fileMime = mimeType,
                file = file,
                listener = listener,
                interceptProgress = interceptProgress,
                user = user
            )
        )

    //Upload file Service
    @JvmStatic
    fun uploadFile(
        signedUrl: String,
        file: File,
        fileMime: String,
        interceptProgress: Boolean,
    ): Call<Void> {
        //File content as request body
        val fileBody: RequestBody = RequestBody.create(MediaType.parse(fileMime), file)

        //Upload request
        return NetworkService.Factory.getBasicRetrofit(false, interceptProgress).create(UploadsApiService::class.java)
            .uploadFile(
                signedUrl,
                fileBody
            )
    }

}
