/*
 * Handles the outcome of a Glide load for an image picked to attach to a message. On failure it
 * shows a short snackbar. On success it stores the file on the activity as the selected image,
 * shows the preview and a cancel button, and enables the send button. Cancel clears the preview
 * and the selection, and disables sending unless there is text. Both callbacks return false, so
 * Glide still updates the target itself.
 */
package com.evberio.fitsw.activity.message

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evberio.fitsw.R
import com.evberio.fitsw.utils.Utils
import android.graphics.drawable.Drawable
import java.io.File

class ImagePickedGlideListener(
    private val activity: MessagesActivity,
    private val imageFile: File
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Utils.showSnackbarShort(
            activity.context,
            activity.getString(R.string.something_went_wrong)
        )
        // Returning false lets Glide pass the failure on to the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The selection changes only once the preview loads, so a failed load leaves any earlier
        // selection in place.
        activity.selectedImage = imageFile
        activity.binding.ivImageToSend.setImageDrawable(resource)
        activity.binding.ibCancelImage.visibility = View.VISIBLE
        activity.binding.ibCancelImage.setOnClickListener {
            activity.binding.ivImageToSend.setImageDrawable(null)
            activity.binding.ibCancelImage.visibility = View.GONE
            // Sending stays possible only while there is text to send
            if (activity.binding.input.inputEditText.text.toString().trim().isEmpty()) {
                activity.binding.input.button.isEnabled = false
            }
            activity.selectedImage = null
        }
        // Sending is enabled even with empty text, since the image alone can be sent.
        activity.binding.input.button.isEnabled = true
        return false
    }
}
