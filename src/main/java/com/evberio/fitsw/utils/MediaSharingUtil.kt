package com.evberio.fitsw.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.google.api.client.util.IOUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MediaSharingUtil {
    private const val TAG = "MediaSharingUtil"

    /**
     * Coroutine scope on the default dispatcher used to run the share operations.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    const val FACEBOOK_APP_PACKAGE = "com.facebook.katana"
    const val INSTAGRAM_APP_PACKAGE = "com.instagram.android"
    const val TWITTER_APP_PACKAGE = "com.twitter.android"

    /**
     * Share image from a content URI to the app default/general
     * @param activity the activity in which the image is being sent
     * @param uriString the content URI where the image is stored
     * @param quote Message to text with the image
     * @return Instance to track progress of the coroutine
     */
    @JvmStatic
    fun shareImageGeneral(activity: Activity, uriString: String, quote: String): Job {
        // The returned Job lets callers await or cancel the share. Any failure is logged inside
        // shareImage, not thrown through the Job.
        return coroutineScope.launch {
            shareImage(activity, uriString, quote, null)
        }
    }

    /**
     * Share image from a content URI to Facebook
     * @param activity the activity in which the image is being sent
     * @param uriString the content URI where the image is stored
     * @param quote Caption for Facebook
     * @return Instance to track progress of the coroutine
     */
    @JvmStatic
    fun shareImageToFacebook(activity: Activity, uriString: String, quote: String?): Job {
        return coroutineScope.launch {
            shareImage(activity, uriString, quote, FACEBOOK_APP_PACKAGE)
        }
    }

    /**
     * Share image from a content URI to Twitter
     * @param activity the activity in which the image is being sent
     * @param uriString the content URI where the image is stored
     * @param quote Tweet caption
     * @return Instance to track progress of the coroutine
     */
    @JvmStatic
    fun shareImageToTwitter(activity: Activity, uriString: String, quote: String): Job {
        return coroutineScope.launch {
            shareImage(activity, uriString, quote, TWITTER_APP_PACKAGE)
        }
    }

    /**
     * Share image from a content URI to Instagram
     * @param activity the activity in which the image is being sent
     * @param uriString the content URI where the image is stored
     * @param quote Caption for Instagram
     * @return Instance to track progress of the coroutine
     */
    @JvmStatic
    fun shareImageToInstagram(activity: Activity, uriString: String, quote: String): Job {
        return coroutineScope.launch {
            shareImage(activity, uriString, quote, INSTAGRAM_APP_PACKAGE)
        }
    }

    /**
     * Share image for a specific app
     * @param activity the activity in which the image is being sent
     * @param uriString the content URI where the image is stored
     * @param message Caption message for specified app
     * @param appPackage Specified app package identifier
     */
    private suspend fun shareImage(
        activity: Activity,
        uriString: String,
        message: String?,
        appPackage: String?
    ) {
        try {
            // getUriForFile below only accepts files under a path configured for that provider
            // authority. This temp file is created in the external cache directory.
            val file = File.createTempFile("exportedImage", ".png", activity.externalCacheDir)
            val bitmap = decodeUri(uriString)

            // write the compressed bitmap at the destination specified by filename.
            val fileOutputStream = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect. When decoding returns null,
            // nothing is written and the empty file is still shared.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)

            fileOutputStream.flush()
            fileOutputStream.close()

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            // A null package leaves the target app open to the user's choice. Otherwise the intent
            // is limited to that package.
            appPackage?.let {
                shareIntent.setPackage(it)
            }
            // The message may be null when sharing to Facebook, which puts a null text extra on
            // the intent.
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    activity,
                    "com.evberio.fitsw.purebalancelifestyles.fileprovider",
                    file
                )
            )
            // Without this read grant the receiving app cannot open the content URI from the
            // FileProvider.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(shareIntent, null))
        } catch (e: Exception) {
            Log.e(TAG, "shareImage to $appPackage: ", e)
        }
    }

    /**
     * Thread the URI bitmap decoding
     * @param uri String content URI of image
     * @return bitmap
     */
    private suspend fun decodeUri(uri: String): Bitmap? = withContext(Dispatchers.IO) {
        // Only the path part of the URI is read as a file path, so the string must name a readable
        // local file. decodeFile returns null when it cannot decode the file.
        BitmapFactory.decodeFile(Uri.parse(uri).path)
    }

    /**
     * Resolve resource from URI, write to a temporary file and return a File resource
     * @param context Active Context
     * @param uri URI of the resource to be resolved
     * @return File resolved resource in a local file
     * @throws [IOException] if URI is null or can't be resolved
     */
    @Throws(IOException::class)
    @JvmStatic
    fun resolveUri(context: Context, uri: Uri?): File {
        if (uri != null) {
            // An unknown MIME type throws instead of guessing an extension.
            val type = context.contentResolver.getType(uri)
                ?: throw IOException("MIME type unknown")
            // The extension is the MIME subtype. Example: "image/jpeg" gives ".jpeg" and
            // "application/pdf" gives ".pdf".
            val ext = type.substring(type.lastIndexOf("/") + 1)
            val file = File.createTempFile("contractUpload", ".$ext", context.externalCacheDir)
            val fileOutputStream = FileOutputStream(file)
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: throw IOException("Failed to open input stream")
            // Copies the whole stream into the temp file. The caller owns the returned file.
            IOUtils.copy(inputStream, fileOutputStream)
            return file
        }
        throw IOException("Uri not found")
    }
}
