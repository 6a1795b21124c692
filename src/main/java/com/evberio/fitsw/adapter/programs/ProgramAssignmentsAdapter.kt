/*
 * Shows a RecyclerView list of assignments, each row giving the assigned user id and start date,
 * and forwards delete taps to the listener supplied by the owner. The owner replaces the data
 * through updateList, which redraws every row.
 */
package com.evberio.fitsw.adapter.programs

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evberio.fitsw.adapter.BaseAdapter
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterProgramAssignmentBinding
import com.evberio.fitsw.model.revamped.Assignment

class ProgramAssignmentsAdapter(
    var list: List<Assignment>?,
    var listener: ProgramAssignmentListener
) : BaseAdapter() {

    interface ProgramAssignmentListener {
        fun onAssignmentDeleteClicked(assignment: Assignment?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = AdapterProgramAssignmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AssignmentHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are shown.
        return list?.size ?: 0
    }

    fun updateList(list: List<Assignment>?){
        this.list = list
        notifyDataSetChanged()
    }

    inner class AssignmentHolder(var binding: AdapterProgramAssignmentBinding) : BaseViewHolder(binding.root) {
        var assignment: Assignment? = null
        override fun bind(position: Int) {
            assignment = list?.get(position)
            binding.tvUserName.text = assignment?.assigned_user_id
            binding.tvStartDate.text = assignment?.start_date

            // The click reads the holder's assignment field at tap time, so it reports whichever
            // item this holder was bound to last.
            binding.btnDelete.setOnClickListener {
                listener.onAssignmentDeleteClicked(assignment)
            }

        }
    }
}
