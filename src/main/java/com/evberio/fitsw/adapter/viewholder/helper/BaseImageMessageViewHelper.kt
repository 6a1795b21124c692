/*
 * Sets up an image message bubble for either direction. It shows a play button when the image URL
 * names an .mp4 file and fills in the caption, hiding the caption's container when it is blank. It
 * then rounds the image corners: a captionless image forms a whole bubble, while a captioned one
 * has flat lower corners where the text sits.
 */
package com.evberio.fitsw.adapter.viewholder.helper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.model.Message
import com.stfalcon.chatkit.utils.RoundedImageView

interface BaseImageMessageViewHelper : BaseMassageViewHelper {

    fun setTextImageContentView(
        type: MessageType,
        btnPlay: ImageView?,
        text: TextView?,
        textContainer: LinearLayout?,
        image: ImageView?,
        message: Message?
    ) {

        // The check is case-sensitive and looks only at the last four characters, so "clip.mp4"
        // shows the play button while "clip.MP4" or a null URL hides it.
        val checkVideo = message?.imageUrl?.takeLast(4) == ".mp4"
        if (checkVideo) {
            btnPlay?.visibility = View.VISIBLE
        } else {
            btnPlay?.visibility = View.GONE
        }

        text?.text = message?.text
        val textContent = text?.text
        if (textContent.isNullOrBlank()) {
            textContainer?.visibility = View.GONE
            (image as RoundedImageView).setCorners(
                R.dimen.message_bubble_corners_radius,
                R.dimen.message_bubble_corners_radius,
                if (type == MessageType.OUTCOMING) {
                    0
                } else {
                    R.dimen.message_bubble_corners_radius
                },
                if (type == MessageType.OUTCOMING) {
                    R.dimen.message_bubble_corners_radius
                } else {
                    0
                }
            )
        } else {
            textContainer?.visibility = View.VISIBLE
            (image as RoundedImageView).setCorners(
                R.dimen.message_bubble_corners_radius,
                R.dimen.message_bubble_corners_radius,
                0,
                0
            )
        }

    }

}
