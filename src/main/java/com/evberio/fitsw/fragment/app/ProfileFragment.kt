package com.evberio.fitsw.fragment.app

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.evberio.fitsw.R
import com.evberio.fitsw.fragment.base.UserSectionFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.ExternalUser
import com.evberio.fitsw.service.ClientDocumentUploadWorker
import com.evberio.fitsw.utils.Utils

/**
 * The user's profile (the drawer header's picture and the profile item): name and email. For a
 * trainer's client (the client list hands it in as "client"), the client's name and email and
 * documents: a contract or a PAR-Q file that the trainer picks is uploaded by
 * ClientDocumentUploadWorker, and the URL stored on the client's profile is shown under its button.
 */
class ProfileFragment : UserSectionFragment() {
    private val client get() = arguments?.getParcelable<ExternalUser>("client")
    private var uploadType: String? = null
    private val pick = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) upload(uri) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val client = client ?: return super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_client_profile, container, false).apply {
            findViewById<TextView>(R.id.tvName).text = listOfNotNull(client.user_name, client.user_email).joinToString("\n")
            findViewById<View>(R.id.btnContract).setOnClickListener { uploadType = "new_contract"; pick.launch("*/*") }
            findViewById<View>(R.id.btnParQ).setOnClickListener { uploadType = "new_par_q"; pick.launch("*/*") }
        }
    }

    /** Enqueues the upload of the picked file; the document shown until now is the old path it replaces. */
    private fun upload(uri: Uri) {
        val shown = requireView().findViewById<TextView>(if (uploadType == "new_contract") R.id.tvContract else R.id.tvParQ)
        val input = ClientDocumentUploadWorker.getNecessaryInput(uri.toString(), client?.user_id_number, uploadType, shown.text.toString().ifEmpty { null })
        val request = OneTimeWorkRequest.Builder(ClientDocumentUploadWorker::class.java).setInputData(Data.Builder().putAll(input).build()).build()
        val workManager = WorkManager.getInstance(requireContext())
        workManager.enqueue(request)
        showProgressDialog()
        workManager.getWorkInfoByIdLiveData(request.id).observe(viewLifecycleOwner) { info ->
            if (info?.state?.isFinished != true) return@observe
            hideProgressDialog()
            if (info.state == WorkInfo.State.SUCCEEDED) shown.text = info.outputData.getString(ClientDocumentUploadWorker.KEY_URL)
            else Utils.showSnackbar(context, getString(R.string.something_went_wrong))
        }
    }

    companion object {
        fun newInstance(user: User?) = ProfileFragment().withUser(user)
    }
}
