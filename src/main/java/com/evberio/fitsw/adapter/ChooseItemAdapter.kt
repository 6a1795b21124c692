/*
 * Shows a list of labelled items to choose from, either one at a time by tapping a row or several
 * at once with checkboxes, and tells a listener about each selection and deselection. Multi-select
 * check state lives in a boolean array indexed by position; init seeds it from filled, and the
 * checkbox callback updates it.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterChooseItemBinding
import com.evberio.fitsw.fragment.app.ChooseItemFragment.ChooseItemWrapper

class ChooseItemAdapter(
    items: List<ChooseItemWrapper>?,
    filled: Boolean,
    singleSelect: Boolean,
    listener: Listener?
) : BaseAdapter() {
    interface Listener {
        fun itemSelected(item: ChooseItemWrapper?)
        fun itemDeselected(item: ChooseItemWrapper?)
    }

    var items: List<ChooseItemWrapper>? = items
    var singleSelect: Boolean = singleSelect
    var listener: Listener? = listener
    /**
     * Sized from the list given at construction; replacing items later does not resize it.
     */
    private var selected: BooleanArray = BooleanArray(items?.size ?: 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemBinding = AdapterChooseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class ViewHolder(var binding: AdapterChooseItemBinding) : BaseViewHolder(binding.root),
        CompoundButton.OnCheckedChangeListener {
        var item: ChooseItemWrapper? = null
        override fun bind(position: Int) {
            item = items?.get(position)
            binding.tvLabel.text = item?.label
            binding.checkBoxSelectItem.setOnCheckedChangeListener(this)
            if (singleSelect) {
                // In single-select mode the checkbox is hidden and a row tap reports the item as
                // selected.
                binding.contentCL.setOnClickListener { listener?.itemSelected(item) }
                binding.checkBoxSelectItem.visibility = View.GONE
            } else {
                // The listener is detached while the saved state is restored, so rebinding a
                // recycled row reports nothing to the listener.
                binding.checkBoxSelectItem.setOnCheckedChangeListener(null)
                binding.checkBoxSelectItem.isChecked =
                    selected[position]
                binding.checkBoxSelectItem.setOnCheckedChangeListener(this)
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Stores the state at the holder's current adapter position, so it is shown again
                // when that row is rebound.
                selected[getAdapterPosition()] = true
                listener?.itemSelected(item)
            } else {
                selected[getAdapterPosition()] = false
                listener?.itemDeselected(item)
            }
        }
    }

    init {
        // For example, filled = true with three items gives [true, true, true], so every row
        // starts checked.
        for (i in selected.indices) {
            selected[i] = filled
        }
    }
}
