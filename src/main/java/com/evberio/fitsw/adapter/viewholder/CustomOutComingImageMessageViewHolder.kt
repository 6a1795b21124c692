/*
 * Binds an outgoing image message row on top of the library's image holder, adding a username, an
 * avatar, reactions, an optional text caption and a play icon. onBind runs the superclass bind and
 * then the helper calls. It then calls setListeners and finishes with configureLinksBehavior on
 * the caption view. Here the row counts as selecting when the library's selection mode is on or
 * the image overlay, not a bubble, is selected. In that state, reaction taps go to the row and
 * image taps are dropped; otherwise they reach the payload's reaction and image callbacks.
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

class CustomOutComingImageMessageViewHolder(itemView: View?, payload: Any?) :
   MessageHolders.OutcomingImageMessageViewHolder<Message>(itemView, payload), BaseImageMessageViewHelper {

   /*******************************************
  BINDING LES DIFF ELEMENTS VUE
    *******************************************/

      private val user: TextView? = itemView?.findViewById<TextView>(R.id.user)
      private val userAvatar: ImageView? = itemView?.findViewById<ImageView>(R.id.messageUserAvatar)
      private val btnPlay: ImageView? = itemView?.findViewById<ImageView>(R.id.btnPlay)
      private val text: TextView? = itemView?.findViewById<TextView>(R.id.messageText)
      private val textContainer: LinearLayout? = itemView?.findViewById<LinearLayout>(R.id.messageTextContainer)
      private val reactionsContainer: LinearLayout? =
         itemView?.findViewById<LinearLayout>(R.id.reactionsContainer)
      private val imageWrapper: RelativeLayout? = itemView?.findViewById<RelativeLayout>(R.id.imageWrapper)
      private val userReaction: Button? = itemView?.findViewById<Button>(R.id.userReaction)

      override fun onBind(message: Message?) {
         super.onBind(message)

         // USER
         setUsernameView(user, message)
         setAvatarImageView(MessageType.OUTCOMING, imageLoader, userAvatar, message)
         setReactionsView(reactionsContainer, userReaction, itemView.context, message)

         // IMAGE / TEXT
         setTextImageContentView(MessageType.OUTCOMING, btnPlay, text, textContainer, image, message)

         // LISTENERS
         setListeners(message)

         // LINKS
         configureLinksBehavior(text)
      }

      fun setListeners(message: Message?) {
         userReaction?.setOnClickListener{
            // Selection state is read from imageOverlay here, where the text holders read it from
            // the bubble.
            if (isSelectionModeEnabled || imageOverlay.isSelected) {
               itemView.performClick()
            } else {
               (payload as? ChatMessagePayload)?.onReactionClickListener?.onClick(message)
            }
         }

         // Ajouter un long-press listener aussi
         userReaction?.setOnLongClickListener {
            // A long press on the reaction button always goes to the row, even when selecting, and
            // true stops a click from following.
            itemView.performLongClick()
            true
         }

         imageWrapper?.setOnClickListener {
            if (isSelectionModeEnabled || imageOverlay.isSelected) {
               // sélection active, le clic est ignoré
            } else {
               (payload as? ChatMessagePayload)?.onImageClickListener?.onClick(message)
            }
         }

         // While selecting, the long press is still consumed, so it neither reaches the row again
         // nor turns into a click.
         imageWrapper?.setOnLongClickListener {
            if (isSelectionModeEnabled || imageOverlay.isSelected) {
               // sélection déjà active, rien à faire ici
            } else {
               itemView.performLongClick()
            }
            true // consomme l'événement
         }

         // While selecting, the touch is copied to the row, but false still lets the image wrapper
         // process it, so the click and long-click listeners above decide what happens.
         imageWrapper?.setOnTouchListener { v, event ->
            if (isSelectionModeEnabled) {
               itemView.onTouchEvent(event)
               return@setOnTouchListener false
            }
            false
         }

      }
   }
