/*
 * Scales a bitmap to a target width while keeping its aspect ratio, then compresses it by MIME
 * type into the caller's stream and writes it to a cache file. imageTypes pairs each file
 * extension with its MIME type. The chosen extension stays in the extension field after the call
 * and also names the file.
 */
package com.evberio.fitsw.utils

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import com.facebook.FacebookSdk
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

open class DownscaleImage {

    var extension: String = ""

    fun convertAndScale(image: Bitmap, stream: ByteArrayOutputStream, scaledWidth: Int, contentType: String): File {
        val ratio = image.width.toFloat() / image.height
        // E.g. a 4000x3000 image with scaledWidth 1000 gives ratio 1.333 and h 750.
        val h = (scaledWidth / ratio).roundToInt()

        // filter=false scales without bilinear filtering.
        val newBitmap = Bitmap.createScaledBitmap(image, scaledWidth, h, false)

        // A contentType not in imageTypes writes nothing to the stream, and extension keeps its
        // previous value.
        when (contentType) {
            imageTypes[0].second -> {
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                extension = imageTypes[0].first
            }
            imageTypes[1].second -> {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                extension = imageTypes[1].first
            }
            imageTypes[2].second -> {
                extension = imageTypes[2].first
                // WEBP_LOSSLESS exists only from API 30; older versions use the WEBP format.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    newBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, stream)
                else
                    newBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)
            }
        }

        // The name is fixed per extension, so each call overwrites the file of the previous call.
        val file = File(FacebookSdk.getCacheDir(), "image.$extension")

        try {
            val out = FileOutputStream(file)
            newBitmap.compress(if (extension == imageTypes[0].first) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            newBitmap.recycle()
        } catch (exception: Exception) {
            // Write errors are only logged; the File is returned either way.
            Log.e("Downscale image error", exception.toString())
        }
        return file
    }

    companion object {
        val imageTypes = arrayListOf(
            Pair("png", "image/png"),
            Pair("jpg", "image/jpeg"),
            Pair("gif", "image/gif")
        )
    }
}
