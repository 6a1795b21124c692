package com.evberio.fitsw.utils

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import com.evberio.fitsw.application.FitswApplication
import java.io.File
import java.io.InputStream

/** Takes a video with the camera or picks one from the gallery, and reads a video's length. */
class VideoHelper {

    fun startCameraForVideo(activity: Activity, maxSeconds: Int, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds))
    }

    fun openGalleryForVideo(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(Intent.ACTION_PICK).setType("video/*"))
    }

    /** The video's length in whole seconds; 0 when it can't be read. */
    fun getVideoDurationFrom(uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(FitswApplication.getContext(), uri)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }
}

/** Writes the stream into the file, replacing what it held. */
fun copyInputStreamToFile(file: File, input: InputStream) {
    file.outputStream().use { input.copyTo(it) }
}

@JvmName("copyInputStreamIntoFile")
fun File.copyInputStreamToFile(input: InputStream) = copyInputStreamToFile(this, input)
