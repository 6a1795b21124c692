/*
 * Shows one of two tabs for a custom form, chosen by the "arg_object" position argument. Position
 * 0 builds a list of clients to assign and sends the assignment; any other position lists the
 * clients already assigned and lets them be removed. Both tabs work through a fragment-scoped
 * CustomFormsViewModel. Lists come back from the select-clients screen or from getClients, go into
 * its LiveData, and observers here rebuild the adapters. A successful assignment hands RESULT_OK
 * with "clients_assigned" to the host activity and closes it, while a removal triggers a refetch
 * of the assigned list.
 */
package com.evberio.fitsw.fragment.custom_forms

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.custom_forms.SelectClientsActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormsClientListAdapter
import com.evberio.fitsw.databinding.FragmentAssignCustomTabBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.ClientObject
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class AssignCustomFormTabFragment: BaseFragment() {

    private lateinit var binding: FragmentAssignCustomTabBinding
    private lateinit var viewModel: CustomFormsViewModel
    private lateinit var adapter: CustomFormsClientListAdapter

    private var user: User? = null
    private var customForm: CustomForm? = null
    private var assigningClients = ArrayList<ClientObject>()
    private var assignedClients = ArrayList<ClientObject>()
    /**
     * Stays -1 only when there are no arguments, which selects the existing-clients tab. If
     * arguments exist but lack the key, getInt gives 0 and the new-assignment tab is shown.
     */
    private var position: Int = -1

    /**
     * Both flags mirror their checkboxes and are read only when assignClients sends the request.
     */
    private var allClients = false
    private var assignToFuture = false

    /**
     * Registered as a field initializer so registration happens before the fragment is started,
     * which the Activity Result API requires. The returned list is not applied here directly; it
     * goes through the view model, and the selectedClientsList observer redraws the list.
     */
    private val selectClientsResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val resultValue = result?.data
                resultValue?.let {
                    val response = resultValue.getParcelableArrayListExtra<ClientObject>("client_list")
                    response?.let { list ->
                        if (!::viewModel.isInitialized) { // just to make sure, we create model here when needed
                            viewModel = ViewModelProvider(this)[CustomFormsViewModel::class.java]
                        }
                        viewModel.setSelectedClientListValue(list)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
            customForm = it.getParcelable("custom_form")
            position = it.getInt("arg_object")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAssignCustomTabBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the model and its LiveData values outlive a recreated view.
        viewModel = ViewModelProvider(this)[CustomFormsViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (position == 0) {
            viewModel.selectedClientsList.observe(viewLifecycleOwner) { list ->
                assigningClients = list!!
                setClientsAdapter()
            }
            viewModel.clientsAssignedSuccess.observe(viewLifecycleOwner) {
                if (it) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("clients_assigned", true)
                    // setResult must come before the back press, otherwise the caller would not
                    // receive RESULT_OK and the extra.
                    activity?.setResult(Activity.RESULT_OK, returnIntent)
                    activity?.onBackPressed()
                }

            }

            binding.clNewTab.visibility = View.VISIBLE
            binding.clExistingTab.visibility = View.GONE

            binding.btnSelectClients.setOnClickListener {
                goToSelectClients()
            }

            // Checking the box hides the picked list and blocks the select button; unchecking
            // restores them.
            binding.cbAllClients.setOnCheckedChangeListener { compoundButton, onChecked ->
                allClients = onChecked
                setAllClientsCheckView(allClients)
            }

            binding.cbAutoAssign.setOnCheckedChangeListener { compoundButton, onChecked ->
                assignToFuture = onChecked
            }

            binding.btnClose.setOnClickListener {
                activity?.onBackPressed()
            }

            binding.btnAssign.setOnClickListener {
                assignClients()
            }

            // Draws the current list once, so an empty selection shows the no-clients text before
            // any result arrives.
            setClientsAdapter()
        } else {
            binding.clNewTab.visibility = View.GONE
            binding.clExistingTab.visibility = View.VISIBLE

            // Only ids other than null and -1 open the dialog; -1 is the value written back after
            // it is shown.
            viewModel.removeSingleClicked.observe(viewLifecycleOwner) { clientId ->
                if (clientId != null && clientId != -1) {
                    showRemoveDialog(clientId)
                    // Reset once shown: a view made again would be handed the last id and open it
                    // again.
                    viewModel.setRemoveSingleClicked(-1)
                }
            }

            // Refetches with the same call as the first load, then clears the flag so a recreated
            // view does not refetch on the stale true value.
            viewModel.assignedClientsRemoved.observe(viewLifecycleOwner) {
                if (it) {
                    customForm?.let { form ->
                        viewModel.getClients(form.formId, false)
                    }
                    viewModel.setAssignedClientsRemovedValue(false)
                }
            }
            // With no customForm nothing is fetched, and the list and delete-all button stay
            // hidden.
            customForm?.let { form ->
                viewModel.getClients(form.formId, false)
            }
            viewModel.assignedClientsList.observe(viewLifecycleOwner) { list ->
                list?.let {
                    assignedClients = it
                    setAssignedClientsAdapter()
                }
            }

            binding.btnDeleteAll.setOnClickListener {
                showRemoveDialog(null)
            }
        }
    }

    /**
     * Makes a new layout manager and adapter on every call instead of updating the old one. The
     * last Boolean is true here and false in setAssignedClientsAdapter, the only argument that
     * differs between the tabs. The list is made INVISIBLE rather than GONE here, so it keeps its
     * space in the layout.
     */
    private fun setClientsAdapter() {
        if (assigningClients.isNotEmpty()) {
            binding.rvClients.visibility = View.VISIBLE
            binding.tvNoClients.visibility = View.INVISIBLE
            //recyclerview
            binding.rvClients.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = CustomFormsClientListAdapter(assigningClients,null, viewModel, false, true)
            binding.rvClients.adapter = adapter
        } else {
            binding.rvClients.visibility = View.INVISIBLE
            binding.tvNoClients.visibility = View.VISIBLE
        }
    }

    /**
     * Delete-all is shown only while there is something to delete.
     */
    private fun setAssignedClientsAdapter() {
        if (assignedClients.isNotEmpty()) {
            binding.rvExistingClients.visibility = View.VISIBLE
            binding.tvNoClientsAssigned.visibility = View.GONE
            binding.btnDeleteAll.visibility = View.VISIBLE
            //recyclerview
            binding.rvExistingClients.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = CustomFormsClientListAdapter(assignedClients, null, viewModel, false, false)
            binding.rvExistingClients.adapter = adapter
        } else {
            binding.rvExistingClients.visibility = View.GONE
            binding.tvNoClientsAssigned.visibility = View.VISIBLE
            binding.btnDeleteAll.visibility = View.GONE
        }
    }

    /**
     * Sends the current picks so the selection screen starts from them. form_id is added only when
     * a form is present.
     */
    private fun goToSelectClients() {
        activity?.let {
            val intent = Intent(it, SelectClientsActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("user", user)
            bundle.putParcelableArrayList("client_list", assigningClients)
            customForm?.let { form ->
                bundle.putInt("form_id", form.formId)
            }
            intent.putExtras(bundle)
            selectClientsResultLauncher.launch(intent)
        }
    }

    /**
     * The checked branch drops alpha to 0.5 and blocks clicks on the button. The no-clients text
     * comes back on uncheck only if nothing has been picked, so it never shows next to a filled
     * list.
     */
    private fun setAllClientsCheckView(allClients: Boolean) {
        if (allClients) {
            binding.rvClients.isClickable = false
            binding.rvClients.visibility = View.GONE
            binding.btnSelectClients.isClickable = false
            binding.btnSelectClients.alpha = 0.5f
            binding.tvNoClients.visibility = View.GONE
        } else {
            binding.rvClients.isClickable = true
            binding.rvClients.visibility = View.VISIBLE
            binding.btnSelectClients.isClickable = true
            binding.btnSelectClients.isEnabled = true
            binding.btnSelectClients.alpha = 1f
            if (assigningClients.isEmpty()) {
                binding.tvNoClients.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For all clients the id list stays null; otherwise each userIdNumber becomes a string, e.g.
     * ids 12 and 40 give ["12","40"]. A missing form is sent as formId -1, and the future-clients
     * flag is sent as 1 or 0.
     */
    private fun assignClients() {
        var clients: List<String>? = null
        if (!allClients) {
            clients = assigningClients.map { it.userIdNumber.toString() }
        }

        viewModel.addFormToMultipleClients(clients, customForm?.formId ?: -1, if (assignToFuture) 1 else 0, allClients)
    }

    /**
     * A null clientId means remove every assigned client; any other value removes just that one.
     * This choice also picks the message text.
     */
    private fun showRemoveDialog(clientId: Int?) {
        val alertId = if (clientId == null) R.string.remove_all_assigned_question else R.string.remove_single_client_question
        val alertMessage = getString(alertId)
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.alert))
                .setMessage(alertMessage)
                .setPositiveButton(R.string.ok
                ) { dialog, _ ->
                    if (clientId == null) {
                        // return true for all client lists
                        viewModel.removeFormMultipleClients(null, customForm?.formId ?: -1, true)
                    } else {
                        // A single removal is skipped when there is no form, while remove-all
                        // still goes out with formId -1.
                        customForm?.let {
                            viewModel.removeFormFromClient(clientId, it.formId)
                        }
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                }
            val alert = builder.create()
            alert.show()
        }
    }
}
