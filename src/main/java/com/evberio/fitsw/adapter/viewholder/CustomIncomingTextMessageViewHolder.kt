/*
 * Binds an incoming text message row from the chat library and adds a username, an avatar, a
 * reactions row and a removed-media notice to the base text bubble. onBind first lets the library
 * superclass fill the bubble. It then passes the looked-up views to the helper methods and wires
 * listeners through setListeners. The row counts as selecting when the library's selection mode is
 * on or the bubble is selected. In that state, taps and long presses on the reaction button and
 * the bubble go to the row view instead of the payload's reaction callback.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.helper.BaseMassageViewHelper
import com.evberio.fitsw.adapter.viewholder.helper.MessageType
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.utils.ChatMessagePayload
import com.stfalcon.chatkit.messages.MessageHolders

class CustomIncomingTextMessageViewHolder(itemView: View, payload: Any?) :
        MessageHolders.IncomingTextMessageViewHolder<Message>(itemView, payload), BaseMassageViewHelper {

            /*******************************************
             BINDING LES DIFF ELEMENTS VUE
             *******************************************/
            private val user: TextView? = itemView.findViewById<TextView>(R.id.user)
            private val reactionsContainer: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.reactionsContainer)
            private val userReaction: Button? = itemView.findViewById<Button>(R.id.userReaction)
            private val mediaRemovedInfo = itemView.findViewById<TextView>(R.id.mediaRemovedInfo)

            override fun onBind(message: Message) {
                super.onBind(message)

                // USER
                setUsernameView(user, message)
                setAvatarImageView(MessageType.INCOMING, imageLoader, userAvatar, message)
                setReactionsView(reactionsContainer, userReaction, itemView.context, message)
                setListeners(message)

                mediaRemovedInfo?.visibility = if(message.isMediaRemoved) View.VISIBLE else View.GONE
                // Blank text, such as a string of only spaces, hides the text view, so a message
                // without text shows no empty line in the bubble.
                text.visibility = if(message.text.isBlank()) View.GONE else View.VISIBLE

            }

            fun setListeners(message: Message?) {
                // The payload is cast with as?, so a null payload or one of another type makes a
                // tap outside selection do nothing.
                userReaction?.setOnClickListener {
                    if (isSelectionModeEnabled || bubble.isSelected)
                        itemView.performClick()
                    else
                        (payload as? ChatMessagePayload)?.onReactionClickListener?.onClick(message)
                }

                userReaction?.setOnLongClickListener {
                    itemView.performLongClick()
                    true
                }

                // Returning true consumes the long press, so no click follows it; while selecting,
                // the press is swallowed instead of reaching the row again.
                bubble?.setOnLongClickListener {
                    if (!isSelectionModeEnabled && !bubble.isSelected)
                        itemView.performLongClick()  // relaie l'appui long à la ligne selon besoin
                    true
                }

                // In selection mode the touch is handed to the row, and returning true keeps the
                // bubble from handling it, so its long-press listener above does not run;
                // otherwise false leaves normal bubble handling in place.
                bubble?.setOnTouchListener { _, event ->
                    if (isSelectionModeEnabled) {
                        itemView.onTouchEvent(event)
                        return@setOnTouchListener true
                    }
                    false
                }
            }
        }
