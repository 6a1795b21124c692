/*
 * Lists custom forms from an activity-scoped CustomFormsViewModel and turns its LiveData values
 * into dialogs, snackbars and screen launches. onViewCreated picks which list to fetch, registers
 * view-lifecycle observers in setObserves, and shows the add and delete-all buttons only to
 * trainers. Flags on the shared view model, such as deleteFormDialogClicked, open per-form
 * dialogs; most observers set their flag back right after acting on it. Dialog confirmations call
 * view model methods, and their outcomes return as flags or lists to the same observers.
 */
package com.evberio.fitsw.fragment.custom_forms

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.custom_forms.AddEditCustomFormActivity
import com.evberio.fitsw.activity.custom_forms.AssignCustomFormActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormsAdapter
import com.evberio.fitsw.databinding.FragmentCustomFormsBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import kotlin.jvm.JvmStatic

/**
 * Built through newInstance so the "user" argument exists; onViewCreated casts its host to
 * HomeScreenActivity, so the fragment only works inside that activity.
 */
class CustomFormsFragment : BaseFragment() {

    private lateinit var binding: FragmentCustomFormsBinding
    /**
     * Log tag, taken from the runtime class name.
     */
    private val TAG = javaClass.name
    private lateinit var viewModel: CustomFormsViewModel
    /**
     * Null until the first list reaches the current view; updateRecycler builds it then and
     * afterwards only hands it new lists.
     */
    private var adapter: CustomFormsAdapter? = null
    /**
     * Latest list from viewModel.forms, replaced whole on each emission.
     */
    private var listOfForms: List<CustomForm> = emptyList()
    private var isTrainer: Boolean = false

    /**
     * Starts as the "user" argument; onViewCreated then swaps in the user stored in PrefManager
     * when there is one, so every step after that swap sees the stored user.
     */
    private var user: User? = null
    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires. A snackbar shows only when the assign screen returns
     * RESULT_OK with a true "clients_assigned" extra; a cancel, a null intent or a missing extra
     * shows nothing.
     */
    private val assignFormResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data?.getBooleanExtra("clients_assigned", false) == true) {
                Utils.showSnackbar(
                    requireContext(),
                    getString(R.string.form_assigned_successfully)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentCustomFormsBinding.inflate(inflater, container, false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeScreenActivity).setTvToolBarTitle(getString(R.string.custom_forms))
        // Scoped to the activity, so the view model and its last LiveData values outlive this
        // view; a new observer gets the current value at once, which is why the observers below
        // set one-shot flags back to false.
        viewModel = ViewModelProvider(requireActivity())[CustomFormsViewModel::class.java]
        // Missing arguments leave user null, which sends the check below to the non-client branch.
        arguments?.let {
            user = it.getParcelable("user")
        }

        // Uses the argument user, before the PrefManager user replaces it; a null user or
        // dataNoArray counts as not a client and loads all custom forms.
        if (user?.dataNoArray?.isUserAClient() == true) {
            viewModel.getAllAssignedForms()
        } else {
            viewModel.getAllCustomForms()
        }
        setObserves()
        // Shown at once; the loadingData observers hide it when the view model posts a value other
        // than 1.
        showProgress()
        PrefManager.getInstance(context).user?.let {
            user = it
        }

        viewModel.loadingData?.observe(viewLifecycleOwner, Observer {
            if (it == 1) {
                showProgress()
            } else {
                hideProgress()
            }
        })

        // trainer is compared as text with "1", so any other value, or a null user, hides both
        // buttons and leaves them without click listeners.
        isTrainer = user?.dataNoArray?.trainer == 1.toString()
        if (isTrainer) {
            binding.fab.visibility = View.VISIBLE
            binding.fab.setOnClickListener {
                createNewCustomFormDialog()
            }
            binding.btnDeleteAll.visibility = View.VISIBLE
            binding.btnDeleteAll.setOnClickListener {
                deleteAllFormsDialog()
            }
        } else {
            binding.fab.visibility = View.GONE
            binding.btnDeleteAll.visibility = View.GONE
        }
    }

    private fun updateRecycler(listOfForms: List<CustomForm>) {
        // Example: a first emission of three forms builds the layout manager and an adapter
        // holding those three; a later emission of two forms only calls updateList.
        if (adapter == null) {
            binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The client flag comes from the user held at the first emission, which is the
            // PrefManager user if one was stored.
            adapter = CustomFormsAdapter(listOfForms, viewModel, user?.dataNoArray?.isUserAClient())
            binding.recycler.adapter = adapter
        } else {
            adapter?.updateList(listOfForms)
        }
        // An empty list hides the recycler and shows the nothing-to-show text instead; a non-empty
        // one reverses that.
        if (listOfForms.isEmpty()) {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.recycler.visibility = View.GONE
            binding.tvAlternateMessage.visibility = View.VISIBLE
        } else {
            binding.recycler.visibility = View.VISIBLE
            binding.tvAlternateMessage.visibility = View.GONE
        }
    }

    private fun showProgress() {
        showProgressDialog()
    }

    private fun hideProgress() {
        hideProgressDialog()
    }

    private fun setObserves() {
        // 1 means loading; any other value, 0 included, hides the progress dialog.
        viewModel.loadingData?.observe(viewLifecycleOwner, Observer {
            if (it == 1) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        // These observers go with the view: a list opened again in the same home screen leaves
        // none behind on the activity-scoped view model for the one it replaced.
        viewModel.forms.observe(viewLifecycleOwner) { listOfForms ->
            this.listOfForms = listOfForms
            updateRecycler(this.listOfForms)
        }
        // formId is read when the flag fires, so it must already be set; setting the flag back
        // keeps a re-created view from reopening the dialog.
        viewModel.deleteFormDialogClicked.observe(viewLifecycleOwner) { isDialogClicked ->
            if (isDialogClicked) {
                deleteFormDialog(viewModel.formId.value)
                viewModel.hideDeleteFormDialog()
            }
        }
        viewModel.formDeleted.observe(viewLifecycleOwner) { isDeleted ->
            if (isDeleted) {
                Utils.showSnackbar(context, getString(R.string.form_deleted_successfully))
                // Told once: the list opened again does not tell it again.
                viewModel.formDeleted.value = false
            }
        }
        // After the snackbar the screen is cleared with an empty list straight away rather than
        // waiting for a new forms emission.
        viewModel.allFormsDeleted.observe(viewLifecycleOwner) {isAllFormsDeleted ->
            if(isAllFormsDeleted){
                Utils.showSnackbar(context, getString(R.string.all_forms_deleted_success))
                viewModel.allFormsDeleted.value = false
                updateRecycler(listOf())
            }
        }
        // Unlike most flags here, formCreated is not set back to false in this observer before the
        // editor opens in "add" mode.
        viewModel.formCreated.observe(viewLifecycleOwner) { isFormCreated ->
            if (isFormCreated) {
                Utils.showSnackbar(context, getString(R.string.form_created_successfully))
                openFormForAddingQuestion("add")
            }
        }
        viewModel.updateFormTitleDialogClicked.observe(viewLifecycleOwner) { updateDialogClicked ->
            if (updateDialogClicked) {
                // Uses whichever form the view model holds when the flag turns true.
                updateFormTitleDialog(viewModel.form.value)
                viewModel.setUpdateFormDialogClicked(false)
            }
        }
        viewModel.duplicateFormDialogClicked.observe(viewLifecycleOwner) { duplicateDialogClicked ->
            if (duplicateDialogClicked) {
                duplicateFormDialog(viewModel.form.value)
                viewModel.setDuplicateFormDialogClicked(false)
            }
        }
        viewModel.formTitleUpdated.observe(viewLifecycleOwner) { formTitleUpdated ->
            if (formTitleUpdated) {
                Utils.showSnackbar(context, getString(R.string.form_title_updated_successfully))
                viewModel.formTitleUpdated.value = false
            }
        }
        // Opens the editor in "edit" mode; this flag, too, is not set back here.
        viewModel.creteEditFormDialogClicked.observe(viewLifecycleOwner) { createEditFormDialogClicked ->
            if (createEditFormDialogClicked) {
                openFormForAddingQuestion("edit")
            }
        }
        viewModel.assignDialogClicked.observe(viewLifecycleOwner) {assignFormClicked ->
            if(assignFormClicked){
                // Launched through assignFormResultLauncher so the assigned-clients result returns
                // to its callback.
                openAssignFormActivity(viewModel.form.value)
                viewModel.setShowAssignDialogFalse()
            }
        }
    }

    private fun openFormForAddingQuestion(action:String) {
        // clearViewModelValues runs before form.value is read for the extra, so the editor gets
        // whatever form the view model holds after clearing.
        viewModel.clearViewModelValues()
        val intent = Intent(activity, AddEditCustomFormActivity::class.java)
        intent.putExtra("user", user)
        intent.putExtra("custom_form", viewModel.form.value)
        // "add" comes from the formCreated observer and "edit" from creteEditFormDialogClicked.
        intent.putExtra("action", action)
        intent.putExtra("is_client", user?.dataNoArray?.isUserAClient())
        intent.putExtra("clientId", user?.dataNoArray?.userIdNumber)
        startActivity(intent)
    }

    /**
     * A null id becomes -1 when OK is tapped; Cancel only closes the dialog.
     */
    private fun deleteFormDialog(formId: Int?) {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.alert))
            ?.setMessage(getString(R.string.are_you_sure_delete))
            ?.setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.deleteCustomForm(formId ?: -1)
                dialog.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder?.create()?.show()
    }

    /**
     * formTitle starts as the form's current title and each edit replaces it with the trimmed
     * text, so Save sends the old title when nothing was typed, and typing " Legs " sends "Legs".
     * With a null form, Save only closes the dialog.
     */
    private fun updateFormTitleDialog(value: CustomForm?) {
        var formTitle = value?.formTitle

        val dialogLayout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_edit_custom_form_title, binding.root as ViewGroup, false)
        val etCustomFormTitle = dialogLayout.findViewById<TextInputEditText>(R.id.customFormTitleEditText)
        etCustomFormTitle?.setText(formTitle)
        // Keep the entered title in sync for the save button
        etCustomFormTitle!!.doAfterTextChanged {
            formTitle = it.toString().trim()
        }

        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setView(dialogLayout)
        // The title bar keeps the old title while the field is edited.
        builder?.setTitle(getString(R.string.edit) + " " + value?.formTitle)
            ?.setPositiveButton(R.string.save) { dialog, _ ->
                if (value != null) {
                    Log.d(TAG, "Edit Custom form title  : $formTitle")
                    viewModel.updateCustomFormTitle(value.formId, formTitle.toString())
                }
                dialog.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder?.create()?.show()
    }

    private fun createNewCustomFormDialog() {
        // Save sends whatever the last text change left, trimmed; typing " Intake form " sends
        // "Intake form".
        var formTitle = ""
        val dialogLayout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_create_custom_form_title, binding.root as ViewGroup, false)
        val etCustomFormTitle = dialogLayout.findViewById<TextInputEditText>(R.id.customFormCreateTitleEditText)
        // Keep the entered title in sync for the save button
        etCustomFormTitle!!.doAfterTextChanged {
            formTitle = it.toString().trim()
        }
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setView(dialogLayout)
        builder?.setTitle(getString(R.string.create_new_form))
            ?.setPositiveButton(R.string.save) { dialog, _ ->
                Log.d(TAG, "Edit Custom form title  : $formTitle")
                viewModel.createForm(formTitle)
                dialog.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder?.create()?.show()
    }

    /**
     * Reached only from the delete-all button, which is shown to trainers alone; success returns
     * through the allFormsDeleted observer.
     */
    private fun deleteAllFormsDialog() {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.alert))
            ?.setMessage(getString(R.string.are_you_sure_delete_forms))
            ?.setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.deleteAllForms()
                dialog.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder?.create()?.show()
    }

    /**
     * A null form sends id -1 and an empty title; the copy's outcome is not observed in this
     * fragment.
     */
    private fun duplicateFormDialog(value: CustomForm?) {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.alert))
            ?.setMessage(getString(R.string.are_you_sure_duplicate_form))
            ?.setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.copyForm(value?.formId ?: -1, value?.formTitle ?: "")
                dialog.dismiss()
            }
            ?.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder?.create()?.show()
    }

    /**
     * The result of this launch comes back to assignFormResultLauncher, which shows the snackbar
     * only on a successful assignment.
     */
    private fun openAssignFormActivity(form: CustomForm?) {
        if (binding != null) {
            val intent = Intent(activity, AssignCustomFormActivity::class.java)
            intent.putExtra("user", user)
            intent.putExtra("custom_form", form)
            assignFormResultLauncher.launch(intent)
        }
    }

    /**
     * newInstance stores the user under "user", the key onViewCreated reads back; a null user
     * leaves that key null and the fragment loads all custom forms.
     */
    companion object {
        @JvmStatic
        fun newInstance(user: User?): CustomFormsFragment {
            val fragment = CustomFormsFragment()
            val bundle = Bundle()
            bundle.putParcelable("user", user)
            fragment.arguments = bundle
            return fragment
        }
    }

}
