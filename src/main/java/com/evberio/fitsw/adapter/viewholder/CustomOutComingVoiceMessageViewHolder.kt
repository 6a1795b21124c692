/*
 * Binds an outgoing voice message row by reusing the library's outgoing text holder, so the bubble
 * and text view come from that class. onBind fills the username, avatar and reactions through the
 * helper and wires listeners. It then sets the duration label to a fixed string and hides the text
 * view when the message text is null or blank. A bubble tap outside selection goes to the
 * payload's audio callback. In selection mode, or when the bubble is selected, bubble taps do
 * nothing and bubble long presses are swallowed. In selection mode, bubble touches are also handed
 * to the row.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.helper.BaseMassageViewHelper
import com.evberio.fitsw.adapter.viewholder.helper.MessageType
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.utils.ChatMessagePayload
import com.stfalcon.chatkit.messages.MessageHolders

class CustomOutComingVoiceMessageViewHolder(itemView: View, payload: Any?) :
        MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload), BaseMassageViewHelper {

    /*******************************************
     BINDING LES DIFF ELEMENTS VUE
     *******************************************/
    private val duration: TextView? = itemView.findViewById<TextView>(R.id.duration)
    private val reactionsContainer: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.reactionsContainer)
    private val userReaction: Button? = itemView.findViewById<Button>(R.id.userReaction)
    private val user: TextView? = itemView.findViewById<TextView>(R.id.user)
    private val userAvatar: ImageView? = itemView.findViewById<ImageView>(R.id.messageUserAvatar)

    override fun onBind(message: Message?) {
        super.onBind(message)

        //USER
        setUsernameView(user, message)
        setAvatarImageView(MessageType.OUTCOMING, imageLoader, userAvatar, message)
        setReactionsView(reactionsContainer, userReaction, itemView.context, message)
        setListeners(message)
        // The label is the same fixed text for every message; no value is read from the message
        // here.
        duration?.text = "Voice"
        // The message is nullable here, so getText() is reached through ?., and a null message
        // counts as blank and hides the text view.
        text.visibility = if (message?.getText().isNullOrBlank()) View.GONE else View.VISIBLE
    }


    fun setListeners(message: Message?) {
        userReaction?.setOnClickListener {
            // While selecting, the tap goes to the row instead of the reaction callback.
            if (isSelectionModeEnabled || bubble.isSelected) {
                itemView.performClick()
            } else {
                (payload as? ChatMessagePayload)?.onReactionClickListener?.onClick(message)
            }
        }

        // A long press on the reaction button always goes to the row, and true stops a click from
        // following.
        userReaction?.setOnLongClickListener {
            itemView.performLongClick()
            true
        }

        // Outside selection, the bound message is passed to the payload's audio callback; a null
        // payload or one of another type makes the tap do nothing.
        bubble?.setOnClickListener {
            if (!isSelectionModeEnabled && !bubble.isSelected) {
                (payload as? ChatMessagePayload)?.onAudioClickListener?.onClick(message)
            }
        }

        // The long press reaches the row only outside selection, and true consumes it in both
        // cases.
        bubble?.setOnLongClickListener {
            if (!isSelectionModeEnabled && !bubble.isSelected) {
                itemView.performLongClick()
            }
            true
        }

        // Empêcher les autres interactions quand la sélection est active
        bubble?.setOnTouchListener { _, event ->
            if (isSelectionModeEnabled) {
                // The row receives the touch, and returning true below keeps the bubble's own
                // click and long-click listeners from firing while selecting.
                itemView.onTouchEvent(event)
                return@setOnTouchListener true
            }
            false
        }
    }
}
