package com.evberio.fitsw.network.repository

import android.util.Log
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Logs the outcome of asking the backend to drop a failed upload. */
open class CleanFailedUploadObserver : SingleObserver<ApiResponse<Any>> {

    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(response: ApiResponse<Any>) {
        Log.d("UploadsRepository", "cleanFailedUpload: ${response.success}")
    }

    override fun onError(e: Throwable) {
        Log.e("UploadsRepository", "cleanFailedUpload", e)
    }
}
