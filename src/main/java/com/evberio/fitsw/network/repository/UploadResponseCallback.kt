/*
 * Handles the result of uploading a local file to a signed URL and reports it to an
 * OnResultListener. On an HTTP success it passes the signed-URL data to the listener and deletes
 * the file. On an HTTP error it asks the server to clean up the upload record, if there is an
 * upload id, and reports failure. On a transport failure it deletes the file and reports failure.
 */
package com.evberio.fitsw.network.repository

import android.util.Log
import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.SignedUrlData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadResponseCallback(
    private val listener: OnResultListener<SignedUrlData>,
    private val apiResponse: ApiResponse<SignedUrlData>,
    private val file: File,
    private val user: User
) : Callback<Void> {

    override fun onResponse(
        call: Call<Void>,
        response: Response<Void>
    ) {
        Log.d("UploadsRepository", "onResponse: call: $call  response: $response")

        if (response.isSuccessful) {

            listener.onSuccess(apiResponse.data)

            // The file is deleted only after the listener has been given the result, so the
            // listener runs while the file still exists.
            file.delete()

        } else {

            // upload_id is nullable, so a cleanup request is sent only when the signed-URL
            // response included an id; the local file is then handed to
            // FailedUploadCleanupObserver rather than deleted here.
            if (apiResponse.data.upload_id != null) {

                UploadsRepository.cleanFailedUpload(user, apiResponse.data.upload_id!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(FailedUploadCleanupObserver(file))

            }

            // Failure is reported at once, without waiting for the asynchronous cleanup to finish.
            listener.onFailure()

        }

    }

    override fun onFailure(
        call: Call<Void>,
        t: Throwable
    ) {
        Log.e("UploadsRepository", "onFailure: call: $call  t: $t")

        // A transport failure triggers no server cleanup, only local deletion.
        file.delete()

        listener.onFailure()
    }

}
