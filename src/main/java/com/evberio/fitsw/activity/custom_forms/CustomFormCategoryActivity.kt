/*
 * Lists the form question categories and lets the user delete one after confirming. onCreate asks
 * the view model to load, then rebuilds the list adapter on each categoryList emission, and the
 * adapter is given the same view model. A non-zero id on deleteCategoryClicked opens a confirm
 * dialog, whose OK button calls removeFormCategory. Leaving by the confirm button or by back
 * always returns RESULT_OK with category_changed set to true.
 */
package com.evberio.fitsw.activity.custom_forms

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormsCategoryListAdapter
import com.evberio.fitsw.databinding.ActivityCustomFormCategoryBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import androidx.lifecycle.ViewModelProvider

class CustomFormCategoryActivity : BaseActivity() {

    private lateinit var binding : ActivityCustomFormCategoryBinding

    private lateinit var viewModel : CustomFormsViewModel

    private var adapter : CustomFormsCategoryListAdapter? = null

    private var user : User? = null

    private var customForm : CustomForm? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        intent?.let {
            user = it.getParcelableExtra("user")
            customForm = it.getParcelableExtra("custom_form")
        }

        super.onCreate(savedInstanceState)

        binding = ActivityCustomFormCategoryBinding.inflate(layoutInflater)

        // The view model is scoped to this activity, so the adapter and the observers share one
        // instance, and it outlives configuration changes.
        viewModel = ViewModelProvider(this)[CustomFormsViewModel::class.java]

        setContentView(binding.root)

        initToolbar(getString(R.string.category_list), null)
        initBackButton()

        binding.btnConfirm.setOnClickListener {
            onBackPressed()
        }

        // The results arrive through the categoryList observer below, not as a return value.
        viewModel.getQuestionOptions()
        val categoryList = viewModel.categoryList
        // Every list, an empty one too, replaces the adapter, so a deleted last category goes.
        categoryList.observe(this) {
            binding.rvCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            adapter = CustomFormsCategoryListAdapter(it, viewModel)
            binding.rvCategories.adapter = adapter
        }

        val deleteCategoryClicked = viewModel.deleteCategoryClicked
        deleteCategoryClicked.observe(this) {
            // 0 means no pending delete request; reset after showing the dialog
            if (it != 0) {
                removeFormCategoryDialog(it)
                // Without the reset, LiveData would redeliver the same id to a new observer, for
                // example after rotation, and reopen the dialog.
                viewModel.deleteSingleCategoryClicked(0)
            }
        }
    }

    /**
     * A null id makes OK only dismiss the dialog, and Cancel never deletes.
     */
    private fun removeFormCategoryDialog(categoryId: Int?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.alert))
            .setMessage(getString(R.string.are_you_sure_delete_category))
            .setPositiveButton(R.string.ok) { dialog, _ ->
                categoryId?.let { viewModel.removeFormCategory(it) }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        val dialog = alertDialogBuilder.create()
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("category_changed", true )
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }
}
