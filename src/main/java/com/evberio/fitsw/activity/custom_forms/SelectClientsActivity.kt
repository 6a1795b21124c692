/*
 * Lets the user pick clients for a form and returns the picked list as the client_list result. An
 * incoming client_list seeds the view model's selection, getClients loads the clients for form_id,
 * and each assigningClients emission rebuilds the adapter with the current selection. Each
 * selectedClientsList emission updates the assigningClients field, and the confirm button or back
 * returns that field.
 */
package com.evberio.fitsw.activity.custom_forms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormsClientListAdapter
import com.evberio.fitsw.databinding.ActivitySelectClientsBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.ClientObject
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel

class SelectClientsActivity : BaseActivity() {

    private lateinit var binding : ActivitySelectClientsBinding

    private var user : User? = null
    /**
     * Stays -1 when form_id is missing, and is passed to getClients unchanged.
     */
    private var formId = -1

    private var adapter : CustomFormsClientListAdapter? = null

    private lateinit var viewModel : CustomFormsViewModel

    private var assigningClients : ArrayList<ClientObject>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelectClientsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.select_clients), null)
        initBackButton()

        viewModel = ViewModelProvider(this)[CustomFormsViewModel::class.java]
        user = intent.getParcelableExtra("user")
        formId = intent.getIntExtra("form_id", -1)
        assigningClients = intent.getParcelableArrayListExtra("client_list")

        viewModel.loadingData?.observe(this) {
            // Only 1 shows the progress dialog; null or any other value hides it.
            if (it != null && it == 1) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }

        if (assigningClients != null) {
            viewModel.setSelectedClientListValue(assigningClients!!)
        }

        viewModel.getClients(formId, true)
        // This local shadows the field of the same name, so the adapter and the selection observer
        // below use this.assigningClients to reach the field.
        val assigningClients = viewModel.assigningClients
        assigningClients.observe(this) {
            if (it != null) {
                binding.rvClients.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                adapter = CustomFormsClientListAdapter(it, this.assigningClients, viewModel, true, true)
                binding.rvClients.adapter = adapter
            }
        }

        val selectedClientsList = viewModel.selectedClientsList
        selectedClientsList.observe(this) {
            this.assigningClients = it
        }

        binding.btnConfirm.setOnClickListener {
            // The result is set before finish so the caller receives it.
            returnData()
            finish()
        }
    }

    override fun onBackPressed() {
        returnData()
        super.onBackPressed()
    }

    private fun returnData() {
        val intent = Intent()
        // If no list came in and the view model never emitted a selection, the extra holds null.
        intent.putParcelableArrayListExtra("client_list", assigningClients)
        setResult(Activity.RESULT_OK, intent)
    }
}
