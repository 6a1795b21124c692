package com.evberio.fitsw.adapter

import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder

/** A list adapter whose holders bind themselves by position. */
abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(position)
}
