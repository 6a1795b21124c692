/*
 * Links the signed-URL reply to the upload itself. It waits for an ApiResponse carrying
 * SignedUrlData. It calls listener.onFailure on an error, an unsuccessful reply or missing data.
 * Otherwise it passes the URL, file, MIME type and progress setting to
 * UploadsRepository.uploadFile and enqueues the resulting call.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.SignedUrlData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File

/** On a signed URL, sends the file to it; UploadResponseCallback then tells the listener. */
class SignedUrlObserver(
    private val fileMime: String,
    private val file: File,
    private val listener: OnResultListener<SignedUrlData>,
    private val interceptProgress: Boolean,
    private val user: User
) : SingleObserver<ApiResponse<SignedUrlData>> {

    /**
     * The Disposable is not kept, so the request cannot be cancelled through this observer.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(response: ApiResponse<SignedUrlData>) {
        val data = response.data
        // Success is the string "1". Any other value, or a null data object, stops before any
        // upload starts.
        if (response.success != "1" || data == null) {
            listener.onFailure()
            return
        }
        UploadsRepository.uploadFile(data.signed_url, file, fileMime, interceptProgress)
            .enqueue(UploadResponseCallback(listener, response, file, user))
    }

    override fun onError(e: Throwable) {
        listener.onFailure()
    }
}
