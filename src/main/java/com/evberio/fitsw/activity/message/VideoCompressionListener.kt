/*
 * Reacts to the video compressor's callbacks for a message video. Success deletes the previously
 * selected file, points selectedVideo at the compressed output and opens the preview. Failure and
 * cancel delete the selected file and clear the selection. Every outcome dismisses the progress
 * dialog, which onProgress keeps updated on the UI thread.
 */
package com.evberio.fitsw.activity.message

import android.util.Log
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberio.fitsw.R
import com.evberio.fitsw.utils.ProgressAlertDialog
import com.evberio.fitsw.utils.Utils
import java.io.File

class VideoCompressionListener(
    private val activity: MessagesActivity,
    private val progressDialog: ProgressAlertDialog
) : CompressionListener {
    override fun onStart(index: Int) {
        // Compression start
    }

    override fun onSuccess(index: Int, size: Long, path: String?) {
        progressDialog.dismiss(activity)
        // Removes the earlier file so only the compressed output remains selected.
        activity.selectedVideo?.delete()
        activity.selectedVideo = File(path)
        Log.d(
            "videoMemo",
            "Compressed video memo length: ${activity.selectedVideo!!.length() / 1024 / 1024}MB"
        )
        MessagesActivity.previewVideo(activity)
    }

    override fun onFailure(index: Int, failureMessage: String) {
        // Records the failure message for crash reports before the UI is reset.
        FirebaseCrashlytics.getInstance()
            .log("Video compress failed with error: $failureMessage")
        progressDialog.dismiss(activity)
        activity.selectedVideo?.delete()
        activity.selectedVideo = null
        Utils.showSnackbarShort(
            activity.context,
            activity.context!!.getString(R.string.something_went_wrong)
        )
    }

    override fun onProgress(index: Int, percent: Float) {
        // Update UI with progress value
        activity.runOnUiThread {
            // The fraction is truncated against a maximum of 100, so 42.7 shows as 42.
            progressDialog.setProgress(percent.toInt(), 100)
        }
    }

    override fun onCancelled(index: Int) {
        progressDialog.dismiss(activity)
        activity.selectedVideo?.delete()
        activity.selectedVideo = null
    }
}
