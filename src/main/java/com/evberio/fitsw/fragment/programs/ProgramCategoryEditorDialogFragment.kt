/*
 * Shows a dialog for editing program categories and their options through a NewProgramsViewModel
 * that it shares with the parent fragment. Each emission of the category list rebuilds the tabs,
 * with one tab per category. It then re-binds the tab listener to that list and reselects the
 * current tab, so that tab's options appear again as removable chips. Button clicks and the Enter
 * or Done key on the two text fields become view-model calls, and the observed list then updates
 * the screen. selectedCategory, which a tab selection sets, is the category that delete and
 * add-option act on.
 */
package com.evberio.fitsw.fragment.programs

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.DialogProgramEditCategoriesBinding
import com.evberio.fitsw.fragment.onboarding.SimpleAlertDialogFragment
import com.evberio.fitsw.model.revamped.Category
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel

class ProgramCategoryEditorDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        private const val TAG = "ProgramCategoryEditorDi"
    }

    private lateinit var binding : DialogProgramEditCategoriesBinding
    private lateinit var viewModel : NewProgramsViewModel
    /**
     * Only tab selection in setUpOptionTabs sets this. While it is null, or has no id, deleting a
     * category and adding an option do nothing.
     */
    private var selectedCategory : Category? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogProgramEditCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the parent fragment, so this dialog needs a parent fragment
        // and sees the same category data as that parent.
        viewModel = ViewModelProvider(requireParentFragment())[NewProgramsViewModel::class.java]
        viewModel.categories.observe(viewLifecycleOwner){
            // Null emissions are skipped, so the tabs stay as they were.
            if (it == null) return@observe
            setUpOptionTabs(it)
        }
        binding.btnDeleteCategory.setOnClickListener(this)
        binding.btnAddNewCat.setOnClickListener(this)
        binding.btnOptionPlus.setOnClickListener(this)
        binding.btnAddOption.setOnClickListener(this)
        // Enter or Done goes through the add button's click path, so the blank check and the
        // clearing of the field apply in the same way. Returning true consumes the event.
        binding.etNewCategory.setOnEditorActionListener { v, actionId, keyEvent ->
            if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE){
                binding.btnAddNewCat.callOnClick()
                true
            }
            else false
        }
        binding.etNewOption.setOnEditorActionListener { v, actionId, keyEvent ->
            if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE){
                binding.btnOptionPlus.callOnClick()
                true
            }
            else false
        }
    }

    /**
     * Existing tabs are reused by index and renamed, and only the difference is removed or added.
     * For example, 3 tabs and 2 categories removes tab 2 and renames tabs 0 and 1, while 2 tabs
     * and 4 categories appends categories 2 and 3.
     */
    fun setUpOptionTabs(categories : List<Category>){

        // getTabAt returns null past the last tab, so those indices are skipped. Going from the
        // last tab down, a removal shifts no tab that is still to be looked at.
        for (index in binding.tabLayout.tabCount downTo 0){
            val tab = (binding.tabLayout.getTabAt(index) ?: continue)
            if (index >= categories.size){
                binding.tabLayout.removeTab(tab)
            }
            else tab.text = categories[index].name
        }

        if (categories.size > binding.tabLayout.tabCount){
            categories.subList(binding.tabLayout.tabCount,categories.size).forEach { category ->
                val tab = binding.tabLayout.newTab()
                tab.text = category.name
                binding.tabLayout.addTab(tab)
            }
        }

        // At five or more categories the add button is disabled and dimmed to 0.4 alpha.
        if (categories.size >= 5){
            binding.btnAddNewCat.apply {
                isEnabled = false
                alpha = 40.toFloat()/100
            }
        }
        else {
            binding.btnAddNewCat.apply {
                isEnabled = true
                alpha = 100.toFloat()/100
            }
        }

        Log.d(TAG, "setUpOptionTabs: $categories")

        binding.tabLayout.run {
            // Each earlier listener captured an earlier list. Clearing them keeps tab positions
            // from indexing an outdated list.
            clearOnTabSelectedListeners()
            if (categories.isNotEmpty()){
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) setViews(tab)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        if (tab != null) setViews(tab)
                    }

                    fun setViews(tab : TabLayout.Tab){
                        // tab.position indexes the list this listener captured, which the loops
                        // above keep the same length as the tab count.
                        selectedCategory = categories[tab.position]
                        binding.optionsLayout.visibility = View.VISIBLE
                        // The chips are rebuilt from scratch on every selection, so no chips from
                        // another category remain.
                        binding.optionsCG.removeAllViews()
                        selectedCategory?.options?.forEach { option ->
                            val chip = (layoutInflater.inflate(R.layout.material_chip_entry,binding.optionsCG,false) as Chip).apply {
                                text = option.name
                                setOnCloseIconClickListener {
                                    // The close icon of an option without an id does nothing.
                                    option.id?.let { id -> viewModel.deleteCategoryOption(id) }
                                }
                            }
                            binding.optionsCG.addView(chip)
                        }
                    }
                })
            }
        }
        // Selecting the tab that is already selected triggers onTabReselected, which refreshes the
        // chips from the new list. With no tabs, selectedTabPosition is -1, getTabAt returns null,
        // and nothing is selected.
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.select()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnDeleteCategory -> {
                // The category is deleted only on the positive button, and both buttons dismiss
                // the alert.
                val dialog = SimpleAlertDialogFragment.newInstance(getString(R.string.alert),getString(R.string.are_you_sure_delete),true)
                dialog.run {
                    setPositiveButton(getString(R.string.ok)) {
                        selectedCategory?.id?.let { id ->
                            viewModel.deleteCategory(id)
                        }
                        this.dismiss()
                    }
                    setNegativeButton(getString(R.string.cancel)){
                        this.dismiss()
                    }
                    show(childFragmentManager,"confirmation")
                }
            }

            R.id.btnAddNewCat -> {
                // Blank input is ignored. Otherwise the text is sent exactly as typed, without
                // trimming.
                if (binding.etNewCategory.text.isNullOrBlank()) return
                viewModel.createCategory(binding.etNewCategory.text.toString())
                binding.etNewCategory.setText("")
            }

            R.id.btnOptionPlus -> {
                // An option is created, and the field cleared, only when the text is non-blank and
                // the selected category has an id.
                if (!binding.etNewOption.text.isNullOrBlank()) {
                    selectedCategory?.id?.let { id ->
                        viewModel.createCategoryOption(binding.etNewOption.text.toString(),id)
                        binding.etNewOption.setText("")
                    }
                }
                // The input group is always toggled afterward, so pressing plus hides the option
                // field and brings the add button back.
                binding.btnAddOption.callOnClick()
            }

            R.id.btnAddOption -> {
                binding.run {
                    // This toggles between the add button and the new-option input group, so
                    // exactly one of the two is visible.
                    groupNewOption.visibility = if (groupNewOption.isVisible) {
                        btnAddOption.visibility = View.VISIBLE
                        View.GONE
                    }
                    else {
                        btnAddOption.visibility = View.GONE
                        View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is set to fill the width and to wrap its content in height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
