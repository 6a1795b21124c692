package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.revamped.ApiResponse
import java.io.File

/** After the backend has been asked to drop a failed upload, deletes the local file. */
class FailedUploadCleanupObserver(private val file: File) : CleanFailedUploadObserver() {

    override fun onSuccess(response: ApiResponse<Any>) {
        super.onSuccess(response)
        file.delete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        file.delete()
    }
}
