/*
 * Shows program assignments, one row each with the assigned user id and start date as stored, plus
 * a delete button that hands that row's assignment to the listener. updateList swaps in a whole
 * new list and redraws every row. Rows are inflated with the context given at construction.
 */
package com.evberio.fitsw.adapter.programs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterProgramAssignmentBinding
import com.evberio.fitsw.model.revamped.Assignment

/** Rows of assigned programs (who, from when), each with a delete button. */
class AssignedProgramAdapter(
    private var list: List<Assignment>,
    private val listener: AssignedProgramListener,
    private val context: Context
) : BaseAdapter() {

    interface AssignedProgramListener {
        fun onAssignmentDeleteClicked(assignment: Assignment?)
    }

    fun updateList(list: List<Assignment>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        Holder(AdapterProgramAssignmentBinding.inflate(LayoutInflater.from(context), parent, false))

    inner class Holder(private val binding: AdapterProgramAssignmentBinding) : BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            val assignment = list[position]
            binding.tvUserName.text = assignment.assigned_user_id
            binding.tvStartDate.text = assignment.start_date
            // The lambda captures the assignment read at bind time, so a click reports the item
            // this row shows.
            binding.btnDelete.setOnClickListener { listener.onAssignmentDeleteClicked(assignment) }
        }
    }
}
