/*
 * Binds the username, avatar and reactions of a chat message to its views; each method takes
 * nullable views and touches only those present.
 */
package com.evberio.fitsw.adapter.viewholder.helper

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.model.Message
import com.stfalcon.chatkit.commons.ImageLoader

interface BaseMassageViewHelper {

    fun setUsernameView(user: TextView?, message: Message?) {
        user?.text = message?.user?.name
        user?.visibility = if (message?.isShowUsername!!) View.VISIBLE else View.GONE
    }


    fun setAvatarImageView(
        type: MessageType, imageLoader: ImageLoader?, userAvatar: ImageView?, message: Message?
    ) {
        // All four conditions must hold, so an empty avatar string hides the view just as a
        // missing loader does.
        val showAvatar = message?.isShowAvatar == true && imageLoader != null &&
                message.user.avatar != null && message.user.avatar.isNotEmpty()

        userAvatar?.visibility = if (showAvatar) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Visibility is set for both directions, but the image is loaded here only for outgoing
        // messages; the repeated loader check lets it be used as non-null.
        if (type == MessageType.OUTCOMING && showAvatar && imageLoader != null) {
            imageLoader.loadImage(userAvatar, message!!.user.avatar, null)
        }
    }

    fun setReactionsView(
        reactionsContainer: LinearLayout?,
        userReaction: Button?,
        context: Context,
        message: Message?
    ) {


        // Clearing first keeps a recycled row from stacking reaction views from its previous
        // message on top of the new ones.
        reactionsContainer?.removeAllViews()
        CustomMessageViewHelper.getReactionViews(
            message?.reactions?.values, context
        ).forEach {
            reactionsContainer?.addView(it)
        }
        if ((message?.userReaction) != null) {
            userReaction?.text = CustomMessageViewHelper.getUnicodeChar(message?.userReaction!!.hex_code)
        } else {
            userReaction?.text = context.getString(R.string.no_reaction_user_char)
        }

    }

}
