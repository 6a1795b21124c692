/*
 * A dialog for editing one program's settings: its client-selectable flag and the category options
 * assigned to it. The program id passes from newInstance through the arguments bundle into
 * onCreate. onViewCreated takes the parent fragment's NewProgramsViewModel, asks it to load that
 * program, and redraws the dialog each time its program LiveData emits a non-null value. Each
 * category becomes a row holding a spinner of still-unassigned options and a chip for each
 * assigned option. Picking an option or closing a chip sends the change to the view model.
 */
package com.evberio.fitsw.fragment.programs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.chip.Chip
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.DialogProgramEditSettingsBinding
import com.evberio.fitsw.databinding.LayoutProgramCategoryChipgroupBinding
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [ProgramCategorizationDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgramCategorizationDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "ProgramCategorizationDi"
        const val PROGRAM_ID = "program_id"

        @JvmStatic
        fun newInstance(programId: Int): ProgramCategorizationDialogFragment {
            return ProgramCategorizationDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(PROGRAM_ID, programId)
                }
            }
        }
    }

    private lateinit var binding: DialogProgramEditSettingsBinding
    lateinit var viewModel: NewProgramsViewModel
    /**
     * Stays -1 only when no arguments were set; a present bundle without the key yields 0 from
     * getInt.
     */
    var programId: Int = -1
    private var program: Program? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            programId = it.getInt(PROGRAM_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogProgramEditSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the parent fragment shares the host's view model instance and its data;
        // requireParentFragment throws if the dialog has no parent fragment.
        viewModel = requireParentFragment().run {
            ViewModelProvider(this)[NewProgramsViewModel::class.java]
        }
        viewModel.filters
        viewModel.getProgram(programId)
        viewModel.program.observe(viewLifecycleOwner) { pr ->
            pr?.let {
                this.program = it
                binding.tvTitle.text = it.programName
                // A null flag is treated as 0, leaving the box unchecked.
                binding.checkClientSelectable.setChecked((it.isClientSelectable ?: 0) == 1)
                updateCategoryViews(it)
            }
        }

        initViews()
    }

    private fun initViews() {
        binding.apply {
            checkClientSelectable.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateClientSelectable(if (isChecked) 1 else 0, programId)
            }
        }
        // Draws only if a program was already stored by an earlier emission; otherwise the
        // observer does the first draw.
        program?.let {
            updateCategoryViews(it)
        }
    }

    private fun updateCategoryViews(program: Program) {
        // Returns without drawing when the fragment is detached and has no context.
        val ctx = context ?: return
        // Categories are read once per call, not observed, so a category list that arrives later
        // appears only on the next program emission.
        val categories = viewModel.categories.value ?: emptyList()
        // Clearing first keeps repeated emissions from stacking duplicate rows.
        binding.categoriesLL.removeAllViews()
        // Placeholder only; with no categories the loop below adds nothing.
        if (categories.isEmpty()) {
            TextView(ctx).let {
                it.text = it.context.getString(R.string.no_categories_found)
                binding.categoriesLL.addView(it)
            }
        }
        for (category in categories) {
            val b = LayoutProgramCategoryChipgroupBinding.inflate(layoutInflater, binding.categoriesLL, false)
            b.tvCatLabel.text = category.name

            // Options already assigned to the program are left out of the spinner
            val selectedIds = program.categorization?.mapNotNull { obj -> obj.option_id }
            // Copying into an ArrayList leaves category.options unchanged; e.g. options A(1),
            // B(2), C(3) with assigned option_id 2 give [blank, A, C].
            val optionsList = ArrayList(category.options ?: emptyList()).apply {
                removeAll { option -> selectedIds?.contains(option.id) == true }
                // A blank first entry, so that picking any option is a change of selection.
                add(0, CategoryOption(null, ""))
            }
            b.spinner.adapter = ArrayAdapter(ctx, R.layout.spinner_white_blank_text, optionsList).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            // Passing false selects the blank entry without animation.
            b.spinner.setSelection(0, false)
            b.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // getOrNull guards out-of-range positions; position 0 still forwards the blank
                    // option, whose id is null.
                    val option = optionsList.getOrNull(position) ?: return
                    viewModel.updateCategorization(programId, category, option)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // A category with a null id gets no chips, since the option map is keyed by category
            // id.
            category.id?.let { catId ->
                val chipsData = program.categoryOptionMap?.get(catId) ?: emptyList()
                for (cat in chipsData) {
                    val chip = layoutInflater.inflate(R.layout.material_chip_entry, b.chipGroup, false) as Chip
                    chip.text = cat.option_name
                    chip.setOnCloseIconClickListener {
                        // Closing a chip whose entry has a null id does nothing.
                        cat.id?.let {
                            viewModel.deleteCategorization(programId, it)
                        }
                    }
                    b.chipGroup.addView(chip)
                }
            }
            binding.categoriesLL.addView(b.root)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Runs in onStart, once the dialog window exists, so the dialog spans the full width
            // and is only as tall as its content.
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.setLayout(width, height)
        }
    }
}
