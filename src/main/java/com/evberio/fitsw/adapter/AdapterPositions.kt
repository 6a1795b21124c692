package com.evberio.fitsw.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The holder's position in the RecyclerView's adapter. RecyclerView 1.2 has it as a member; the
 * 1.1 in this build calls it adapterPosition, the same for adapters that are not concatenated.
 */
val RecyclerView.ViewHolder.absoluteAdapterPosition get() = adapterPosition
