/*
 * Uploads one client document as a background WorkManager job and records its new location on the
 * client's profile. Callers build the input with getNecessaryInput, whose keys match the ones
 * createWork reads back. createWork runs one Rx chain: it resolves the content URI to a file,
 * uploads it to S3 through UploadsRepository, and passes the returned URL to updateFileUrl. The
 * profile response decides the Result, and on success the stored contract or par_q URL is returned
 * under KEY_URL. Both upload and update use the user read from PrefManager when the worker is
 * constructed.
 */
package com.evberio.fitsw.service

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.user.ClientProfileData
import com.evberio.fitsw.network.repository.UploadsRepository
import com.evberio.fitsw.network.repository.UserRepository
import com.evberio.fitsw.utils.MediaSharingUtil
import com.evberio.fitsw.utils.PrefManager
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

class ClientDocumentUploadWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    private val userRepository = UserRepository.getInstance()
    /**
     * Read once per worker instance; a null here sends both the upload and the update down their
     * rejection branches.
     */
    val user: User? = PrefManager.getInstance(applicationContext).user

    override fun createWork(): Single<Result> {
        val imageUri: Uri? = Uri.parse(inputData.getString(KEY_URI))
        Log.d(TAG, "doWork: uri: $imageUri")

        // The content resolver yields null for an unknown type, and a null type stops the chain
        // before any upload.
        val mimeType: String? = if (imageUri != null) appContext.contentResolver.getType(imageUri) else null

        val clientId: String? = inputData.getString(KEY_CLIENT_ID)
        val uploadType: String? = inputData.getString(KEY_UPLOAD_TYPE)
        val oldPath: String? = inputData.getString(KEY_OLD_PATH)

        // fromCallable defers resolving the file until the Single is subscribed; an exception from
        // any step ends the chain as an error rather than reaching the map below.
        return Single.fromCallable { MediaSharingUtil.resolveUri(applicationContext, imageUri) }
            .flatMap { file: File ->
                // check if a user is logged in
                if (user != null && mimeType != null) {
                    return@flatMap UploadsRepository.uploadFileToS3(user, file, mimeType)
                } else {
                    throw IOException()
                }
            }
            .flatMap { updateFileUrl(clientId, uploadType, it.first.url, oldPath) }
            .map { data: ApiResponse<ClientProfileData> ->
                if (data.success == "1") {
                    Log.d(TAG, "createWork: successful upload")
                    // Only "new_contract" reads the contract field; every other upload type reads
                    // par_q.
                    val output: String? = if (uploadType == "new_contract") {
                        data.data?.contract
                    } else {
                        data.data?.par_q
                    }
                    // KEY_URL is public so the code observing this work can read the URL from the
                    // output data.
                    return@map Result.success(createOutputData(output))
                } else {
                    Log.d(TAG, "createWork: failed upload")
                    return@map Result.failure()
                }
            }
    }

    private fun createOutputData(url: String?, message: String? = null): Data {
        return Data.Builder()
            .putString(KEY_URL, url)
            .build()
    }

    /**
     * The new URL is sent under the upload type itself as key. For example, "new_par_q" sends
     * {new_par_q: url, using_s3: "1", old_par_q: oldPath}. Missing input gives a Single holding
     * success "0", so createWork ends in Result.failure() rather than an error.
     */
    private fun updateFileUrl(clientId: String?, uploadType: String?, newPath: String?, oldPath: String?): Single<ApiResponse<ClientProfileData>> {
        return if (user != null && clientId != null && uploadType != null && newPath != null) {
            val data = mutableMapOf<String, String?>(
                uploadType to newPath,
                "using_s3" to "1"
            )
            if (uploadType == "new_par_q") {
                data["old_par_q"] = oldPath
            } else if (uploadType == "new_contract") {
                data["old_contract"] = oldPath
            }
            userRepository.updateClientProfileData(user, clientId, data)
        } else {
            return Single.just(ApiResponse("0", "Invalid input params", null, null))
        }
    }

    companion object {

        private const val TAG = "ClientDocumentUploadWor"

        private const val KEY_URI = "uri"
        const val KEY_URL = "url"
        private const val KEY_CLIENT_ID = "clientId"
        private const val KEY_UPLOAD_TYPE = "uploadType"
        private const val KEY_OLD_PATH = "oldPath"

        @JvmStatic
        fun getNecessaryInput(uri: String, clientId: String?, uploadType: String?, oldPath: String?): Map<String, Any?> {
            return mutableMapOf(
                KEY_URI to uri,
                KEY_CLIENT_ID to clientId,
                KEY_UPLOAD_TYPE to uploadType,
                KEY_OLD_PATH to oldPath
            )
        }
    }
}
