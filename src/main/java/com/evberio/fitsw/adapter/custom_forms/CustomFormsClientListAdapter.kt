/*
 * Shows each client's name and email with an optional selection box and a remove button. The
 * checked state comes from the selected list, while a change toggles the client in the view model
 * rather than editing that list here. Removal reports the client's user id.
 */
package com.evberio.fitsw.adapter.custom_forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.custom_forms.ClientObject
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

/**
 * Clients of a form's assignment: selectable ones are picked into the view model's selection; the
 * existing assignments (isNew false) can each be removed.
 */
class CustomFormsClientListAdapter(
    private val clients: ArrayList<ClientObject>,
    private val selected: ArrayList<ClientObject>?,
    private val viewModel: CustomFormsViewModel,
    private val selectable: Boolean,
    private val isNew: Boolean
) : BaseAdapter() {

    override fun getItemCount() = clients.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_custom_form_client_row, parent, false)) {
            override fun bind(position: Int) {
                val client = clients[position]
                itemView.findViewById<TextView>(R.id.tvClientName).text = client.userName
                itemView.findViewById<TextView>(R.id.tvClientEmail).text = client.userEmail
                val check = itemView.findViewById<CheckBox>(R.id.cbSelected)
                check.visibility = if (selectable) View.VISIBLE else View.GONE
                // Clearing the listener first stops the isChecked assignment on a recycled row
                // from firing the previous client's toggle.
                check.setOnCheckedChangeListener(null)
                // contains uses ClientObject's equality, and a null selected list leaves every box
                // unchecked.
                check.isChecked = selected?.contains(client) == true
                // The listener ignores the new checked value and only toggles, so each change
                // flips the client's selection once.
                check.setOnCheckedChangeListener { _, _ -> viewModel.toggleSelectedClient(client) }
                val remove = itemView.findViewById<View>(R.id.btnRemove)
                // The remove button is hidden when isNew is true and shown for existing
                // assignments.
                remove.visibility = if (isNew) View.GONE else View.VISIBLE
                remove.setOnClickListener { viewModel.setRemoveSingleClicked(client.userIdNumber) }
            }
        }
}
