/*
 * Shows an incoming chat image message. It extends the library's incoming image holder with a name
 * line, reactions, an optional caption with a play button, and link handling. onBind hands these
 * views to helper methods from BaseImageMessageViewHelper and then wires the listeners. A click on
 * the image opens it through the ChatMessagePayload only when selection mode is off and the
 * overlay is not selected. Otherwise taps fall through to the item view's selection handling.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.helper.BaseImageMessageViewHelper
import com.evberio.fitsw.adapter.viewholder.helper.MessageType
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.utils.ChatMessagePayload
import com.stfalcon.chatkit.messages.MessageHolders

class CustomIncomingImageMessageViewHolder(itemView: View, payload: Any?) :
    MessageHolders.IncomingImageMessageViewHolder<Message?>(itemView, payload), BaseImageMessageViewHelper {

    private val user: TextView? = itemView.findViewById(R.id.user)
    private val btnPlay: ImageView? = itemView.findViewById(R.id.btnPlay)
    private val text: TextView? = itemView.findViewById(R.id.messageText)
    private val textContainer: LinearLayout? = itemView.findViewById(R.id.messageTextContainer)
    private val reactionsContainer: LinearLayout? = itemView.findViewById(R.id.reactionsContainer)
    private val userReaction: Button? = itemView.findViewById(R.id.userReaction)
    private val imageWrapper: RelativeLayout? = itemView.findViewById(R.id.imageWrapper)
    override fun onBind(message: Message?) {
        super.onBind(message)
        setUsernameView(user, message)
        setAvatarImageView(MessageType.INCOMING, imageLoader, userAvatar, message)
        setReactionsView(reactionsContainer, userReaction, itemView.context, message)
        setListeners(message)
        // Receives the caption views and the library's image view with MessageType.INCOMING, and
        // the link setup below works on the same text view.
        setTextImageContentView(
            MessageType.INCOMING,
            btnPlay,
            text,
            textContainer,
            image,
            message
        )
        configureLinksBehavior(text)
    }

    fun setListeners(message: Message?) {
        userReaction?.setOnClickListener {
            // A selected overlay marks this message as selected, so a tap then goes to the item
            // view to toggle selection rather than to the reaction handler.
            if (isSelectionModeEnabled || imageOverlay.isSelected) {
                itemView.performClick()
            } else {
                if (payload is ChatMessagePayload) {
                    (payload as ChatMessagePayload).onReactionClickListener.onClick(message)
                }
            }
        }
        userReaction?.setOnLongClickListener {
            itemView.performLongClick()
            true
        }

        imageWrapper?.setOnClickListener {
            if (!isSelectionModeEnabled && !imageOverlay.isSelected) {
                if (payload is ChatMessagePayload) {
                    (payload as ChatMessagePayload).onImageClickListener.onClick(message)
                }
            }
        }
        imageWrapper?.setOnLongClickListener {
            // While selecting, the long press is still consumed but is not forwarded to the item
            // view.
            if (!isSelectionModeEnabled && !imageOverlay.isSelected) itemView.performLongClick()
            true
        }
        // Unlike the voice holder, this returns false even in selection mode. After the item view
        // handles the event, the wrapper's own click listener still runs, and that listener's
        // selection check keeps it from opening the image.
        imageWrapper?.setOnTouchListener { v, event ->
            if (isSelectionModeEnabled) itemView.onTouchEvent(
                event
            )
            false
        }

    }

}
