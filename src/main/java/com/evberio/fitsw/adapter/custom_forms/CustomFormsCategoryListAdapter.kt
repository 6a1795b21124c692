/*
 * Shows each question category's name with a delete button that sends the category id to the view
 * model. The categories are fixed at construction, and there is no update method, so a different
 * list needs a new adapter.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.custom_forms.QuestionOptionsCategory
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

/** The question categories; the account's own ones (not the presets, owned by "-1") can be deleted. */
class CustomFormsCategoryListAdapter(
    private val categories: List<QuestionOptionsCategory>,
    private val viewModel: CustomFormsViewModel
) : BaseAdapter() {

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_custom_form_category_list_row, parent, false)) {
            override fun bind(position: Int) {
                val category = categories[position]
                itemView.findViewById<TextView>(R.id.tvCategoryName).text = category.categoryName
                val delete = itemView.findViewById<View>(R.id.btnDelete)
                // A userIdNumber of "-1" marks a preset, whose delete button is hidden. Its click
                // listener is still set, but a gone view gets no taps.
                delete.visibility = if (category.userIdNumber == "-1") View.GONE else View.VISIBLE
                delete.setOnClickListener { viewModel.deleteSingleCategoryClicked(category.id) }
            }
        }
}
