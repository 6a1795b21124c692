/*
 * Base for the adapters' holders: bind fills the views for one adapter position.
 */
package com.evberio.fitsw.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(position: Int)
}
