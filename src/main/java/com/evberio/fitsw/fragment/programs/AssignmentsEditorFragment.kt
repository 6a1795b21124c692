/*
 * Lists the assignments of one program and lets the user delete one or all of them. onStart asks
 * NewProgramsViewModel for the assignments of the program id from the arguments. The observer then
 * picks this program's list out of the keyed map and hands it to the recycler. Both delete paths
 * show ProgramDeleteTypeDialog first and pass the chosen type to the view model.
 */
package com.evberio.fitsw.fragment.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.adapter.programs.ProgramAssignmentsAdapter
import com.evberio.fitsw.databinding.FragmentProgramAssignmentsBinding
import com.evberio.fitsw.interfaces.FragmentWithBackPressed
import com.evberio.fitsw.model.revamped.Assignment
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel

class AssignmentsEditorFragment : Fragment(), ProgramAssignmentsAdapter.ProgramAssignmentListener, FragmentWithBackPressed {
    private var programId:Int?=null
    lateinit var binding: FragmentProgramAssignmentsBinding
    lateinit var viewModel: NewProgramsViewModel

    private var adapter:ProgramAssignmentsAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt gives 0 when the key is missing, so arguments without PROGRAM_ID yield
            // program 0.
            programId = it.getInt(PROGRAM_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProgramAssignmentsBinding.inflate(inflater,container,false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[NewProgramsViewModel::class.java]

        viewModel.assignments.observe(
            viewLifecycleOwner
        ) { map ->
            map?.let {
                // A map with no entry for this program leaves the recycler as it was.
                val list = it[programId]
                list?.let {
                    updateRecycler(it)
                }
            }
        }

        binding.tvDeleteAll.setOnClickListener {
            ProgramDeleteTypeDialog(
                requireContext(),
                ProgramDeleteTypeDialog.Type.ALL_ASSIGNMENTS) { which, _ ->
                viewModel.deleteAllAssignments(programId, which)
            }.show()
        }
    }

    private fun updateRecycler(assignments:List<Assignment>){
        // The first list builds the adapter and sets the layout manager once per view; later lists
        // go through updateList.
        if(adapter == null){
            adapter = ProgramAssignmentsAdapter(assignments, this)
            binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.recycler.adapter = adapter
        } else {
            adapter!!.updateList(assignments)
        }
    }

    override fun onAssignmentDeleteClicked(assignment: Assignment?) {
        // The program and assignment ids both come from the clicked item, not from programId.
        assignment?.let {item->
            ProgramDeleteTypeDialog(
                requireContext(),
                ProgramDeleteTypeDialog.Type.SINGLE_ASSIGNMENT) { which, _ ->
                viewModel.deleteAssignment(item.program_id, item.id, which)
            }.show()
        }
    }

    override fun onBackPressed(): Boolean {
        // Pops this screen off the parent's back stack at once, then returns true.
        parentFragmentManager.popBackStackImmediate()
        return true
    }

    companion object {
        const val PROGRAM_ID="program_id"
        @JvmStatic
        fun newInstance(programId:Int) =
            AssignmentsEditorFragment().apply {
                arguments = Bundle().apply {
                    putInt(PROGRAM_ID, programId)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen fetches the list again.
        programId?.let {
            viewModel.getAssignments(it)
        }

    }
}
