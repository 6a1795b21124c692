/*
 * Binds an outgoing text message row in the same way as the incoming text holder. After the
 * library's own bind, helper calls fill the username, avatar and reactions, then listeners are
 * wired, the removed-media notice is set and blank text is hidden. The row counts as selecting
 * when the library's selection mode is on or the bubble is selected. In that state, reaction taps
 * go to the row, bubble long presses are swallowed and bubble touches are handed to the row.
 * Outside selection, reaction taps reach the payload's reaction callback and bubble long presses
 * start the row's long press.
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

class CustomOutComingTextMessageViewHolder(itemView: View, payload: Any?) :
        MessageHolders.OutcomingTextMessageViewHolder<Message>(itemView, payload), BaseMassageViewHelper {

            /*******************************************
             BINDING LES DIFF ELEMENTS VUE
             *******************************************/


            private val user: TextView? = itemView.findViewById<TextView>(R.id.user)
            private val userAvatar: ImageView? = itemView.findViewById<ImageView>(R.id.messageUserAvatar)
            private val reactionsContainer: LinearLayout? =
                itemView.findViewById<LinearLayout>(R.id.reactionsContainer)
            private val userReaction: Button? = itemView.findViewById<Button>(R.id.userReaction)
            private val mediaRemovedInfo = itemView.findViewById<TextView>(R.id.mediaRemovedInfo)


            override fun onBind(message: Message) {
                super.onBind(message)

                // USER
                setUsernameView(user, message)
                setAvatarImageView(MessageType.OUTCOMING, imageLoader, userAvatar, message)
                setReactionsView(reactionsContainer, userReaction, itemView.context, message)
                setListeners(message)

                // Both branches set a visibility on every bind, so a recycled row never keeps the
                // notice from an earlier message.
                mediaRemovedInfo?.visibility = if(message.isMediaRemoved) View.VISIBLE else View.GONE
                text.visibility = if(message.text.isBlank()) View.GONE else View.VISIBLE

            }

            fun setListeners(message: Message?) {
                userReaction?.setOnClickListener {
                    // While selecting, the tap goes to the row view instead of the reaction
                    // callback; a null payload or one of another type makes a tap outside
                    // selection do nothing.
                    if (isSelectionModeEnabled || bubble.isSelected) {
                        itemView.performClick()
                    } else {
                        (payload as? ChatMessagePayload)?.onReactionClickListener?.onClick(message)
                    }
                }

                // A long press on the reaction button always goes to the row, and true stops a
                // click from following.
                userReaction?.setOnLongClickListener {
                    itemView.performLongClick()
                    true
                }

                bubble?.setOnLongClickListener {
                    // The long press reaches the row only outside selection, and true consumes it
                    // in both cases.
                    if (!isSelectionModeEnabled && !bubble.isSelected) {
                        itemView.performLongClick()
                    }
                    true
                }

                // Empêcher les autres interactions quand la sélection est active
                bubble?.setOnTouchListener { _, event ->
                    if (isSelectionModeEnabled) {
                        itemView.onTouchEvent(event)
                        return@setOnTouchListener true
                    }
                    // Returning false outside selection lets the bubble run its normal touch
                    // handling, including the long-press listener above.
                    false
                }
            }

        }
