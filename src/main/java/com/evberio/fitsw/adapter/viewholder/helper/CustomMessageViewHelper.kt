package com.evberio.fitsw.adapter.viewholder.helper

import android.content.Context
import android.view.View
import android.widget.TextView

/** The reactions under a chat message: each emoji with how many gave it. */
object CustomMessageViewHelper {

    fun getReactionViews(reactions: Collection<com.evberio.fitsw.model.revamped.Reaction>?, context: Context): Iterable<View> =
        reactions.orEmpty().filter { (it.count ?: 0) > 0 }.map { reaction ->
            TextView(context).apply {
                text = "${getUnicodeChar(reaction.hex_code)} ${reaction.count}"
                setPadding(8, 0, 8, 0)
            }
        }

    /** The character of a hex code point ("1F44D" → 👍); "" when there is none. */
    fun getUnicodeChar(hexCode: String?): CharSequence =
        hexCode?.toIntOrNull(16)?.let { String(Character.toChars(it)) } ?: ""
}
