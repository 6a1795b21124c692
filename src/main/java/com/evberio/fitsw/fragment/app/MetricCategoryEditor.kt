/*
 * Shows a dialog where the user manages metric categories, each drawn as a chip that can be
 * removed through its close icon. The categories come from a MetricsListViewModel. Typed names and
 * chip deletions are passed to that view model. The chip group is redrawn only from the observed
 * categories list, not directly after an add or delete. The view model is set in onViewCreated, so
 * clicks and chip callbacks rely on it being ready.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentTagEditorBinding
import com.evberio.fitsw.model.MetricCategory
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel

class MetricCategoryEditor : DialogFragment(), View.OnClickListener {
    private lateinit var binding: FragmentTagEditorBinding
    private lateinit var viewModel: MetricsListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTagEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set various components of the view
        binding.tvTitle.text = getString(R.string.category_editor)
        binding.tilNewTag.hint = getString(R.string.new_category)
        binding.btnAddNewTag.setOnClickListener(this)
        binding.tvInfo.visibility = View.GONE

        //listen to the keyboard "enter" key and "done" button
        binding.tietNewTag.setOnEditorActionListener { _, i, keyEvent ->
            if ((keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                // Sends Enter and Done through onClick, so the blank check and trimming happen in
                // one place. Returning true tells the text field the action was handled.
                binding.btnAddNewTag.callOnClick()
                true
            } else {
                false
            }
        }

        //set up the viewmodel
        val parentFrag = parentFragment ?: this
        viewModel = ViewModelProvider(parentFrag)[MetricsListViewModel::class.java]
        // Asks for a fresh list. The observer below redraws the chips whenever a list is
        // published.
        viewModel.queryMetricCategories() //refresh the category list
        //start observing
        viewModel.categories.observe(viewLifecycleOwner) { updateCategories(it) }
    }

    private fun updateCategories(categories: List<MetricCategory>?) {
        if (categories == null) return

        // Clearing first means each update rebuilds the group, so chips are not added twice.
        binding.tagsCG.removeAllViews()
        //add tags
        for (t in categories) binding.tagsCG.addView(createChip(t))

    }

    private fun createChip(category: MetricCategory): Chip {
        val c =
            layoutInflater.inflate(R.layout.material_chip_entry, binding.tagsCG, false) as Chip
        c.text = category.name
        // A category with a null id gets a close icon that does nothing.
        c.setOnCloseIconClickListener { category.id?.let { viewModel.deleteCategory(it) } }
        return c
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnAddNewTag) {
            // For example, "  run " is added as "run", while "   " is ignored and the field is not
            // cleared.
            if (!binding.tietNewTag.text.isNullOrBlank()) {
                viewModel.addCategory(binding.tietNewTag.text?.trim().toString())
                binding.tietNewTag.setText("") //clear for the next entry
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then. It stretches the dialog
        // to full width and sizes its height to fit the content.
        dialog?.window?.setLayout(/* width= */
            ViewGroup.LayoutParams.MATCH_PARENT, /* height= */
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        private const val TAG = "MetricCategoryEditor"
    }
}
