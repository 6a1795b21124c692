/*
 * Shows each form's title with a set of trainer actions that is hidden for clients. Every action
 * except delete first stores the form with viewModel.select and then raises a flag on the view
 * model, so whatever watches the flag can read the selected form. Delete passes the form directly.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

/** The forms list: a tap opens the form; a trainer also renames, duplicates, assigns and deletes it. */
class CustomFormsAdapter(
    private var forms: List<CustomForm>,
    private val viewModel: CustomFormsViewModel,
    private val isClient: Boolean?
) : BaseAdapter() {

    fun updateList(list: List<CustomForm>) {
        forms = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = forms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        FormHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_custom_form_row, parent, false))

    inner class FormHolder(view: View) : BaseViewHolder(view) {
        override fun bind(position: Int) {
            val form = forms[position]
            itemView.findViewById<TextView>(R.id.tvFormTitle).text = form.formTitle
            // A null isClient counts as not a client, so the actions show.
            itemView.findViewById<View>(R.id.trainerActions).visibility = if (isClient == true) View.GONE else View.VISIBLE
            itemView.setOnClickListener {
                viewModel.select(form)
                // Selecting before the flag is set means the flag's observers find this form
                // rather than the previously selected one.
                viewModel.creteEditFormDialogClicked.value = true
            }
            itemView.findViewById<View>(R.id.btnRename).setOnClickListener {
                viewModel.select(form)
                viewModel.setUpdateFormDialogClicked(true)
            }
            itemView.findViewById<View>(R.id.btnDuplicate).setOnClickListener {
                viewModel.select(form)
                viewModel.setDuplicateFormDialogClicked(true)
            }
            itemView.findViewById<View>(R.id.btnAssign).setOnClickListener {
                viewModel.select(form)
                viewModel.assignDialogClicked.value = true
            }
            // Delete skips select and hands the form straight to the view model.
            itemView.findViewById<View>(R.id.btnDelete).setOnClickListener { viewModel.showDeleteFormDialog(form) }
        }
    }
}
