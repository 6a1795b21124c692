/*
 * Lists reactions in the platform's single-line list layout, replacing the default text with the
 * reaction's character from its hex code, two spaces and its name.
 */
package com.evberio.fitsw.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.evberio.fitsw.adapter.viewholder.helper.CustomMessageViewHelper
import com.evberio.fitsw.model.revamped.Reaction

/** The reactions to choose from: emoji and name. */
class ReactionsListAdapter(context: Context, reactions: MutableList<Reaction>) :
    ArrayAdapter<Reaction>(context, android.R.layout.simple_list_item_1, reactions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The platform layout's root is a TextView, so the view from the superclass can be cast
        // and its text overwritten.
        val view = super.getView(position, convertView, parent) as TextView
        val reaction = getItem(position)
        view.text = "${CustomMessageViewHelper.getUnicodeChar(reaction?.hex_code)}  ${reaction?.name.orEmpty()}"
        return view
    }
}
