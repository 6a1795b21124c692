/*
 * Shows a user's external resources as a vertical list and opens a tapped resource's link in a
 * viewer app. The user comes from the "user" argument, but a user stored in PrefManager replaces
 * it once the view exists. onViewCreated ties the view model's loading state to the progress
 * dialog and works out isClient. onStart then observes the resource data, and each emission
 * reaches updateRecycler, which builds the adapter on the first emission for a view and refreshes
 * it afterwards. The adapter calls back into onItemClicked when a row is tapped.
 */
package com.evberio.fitsw.fragment.resources

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.ResourcesAdapter
import com.evberio.fitsw.databinding.FragmentBasicListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.resources.ExternalResource
import com.evberio.fitsw.model.revamped.resources.ResourcesData
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.ResourcesViewModel

class ResourcesFragment : BaseFragment(), ResourcesAdapter.ResourceUpdateListener {
   private var user: User? = null
   private var viewModel: ResourcesViewModel? = null
   private var adapter: ResourcesAdapter? = null
   private lateinit var binding: FragmentBasicListBinding
   private var isClient: Boolean = false

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val arguments = arguments
      if (arguments != null) {
         user = arguments.getParcelable("user")
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      binding = FragmentBasicListBinding.inflate(inflater, container, false)
      adapter = null // a view made again (Back shows this screen again) gets its adapter anew
      return binding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      showProgress()
      viewModel = ViewModelProvider(this).get(ResourcesViewModel::class.java)
      // A user saved in preferences wins over the one from the arguments; the argument user is
      // kept only when nothing is stored.
      val storedUser = PrefManager.getInstance(context).user
      if (storedUser != null) {
         user = storedUser
      }

      viewModel?.loadingData?.observe(viewLifecycleOwner) {
         // Only the value 1 means loading; null, 0 or any other value hides the dialog.
         if (it != null && it == 1) {
            showProgress()
         } else {
            hideProgress()
         }
      }

      // False when there is no user or no dataNoArray. It must be set before the first
      // updateRecycler call, since the adapter receives it only when it is created; onViewCreated
      // runs before onStart, which keeps that order.
      isClient = user?.dataNoArray?.isUserAClient() == true

      binding.fab.visibility = View.GONE
      if (isClient) {
         binding.fab.visibility = View.GONE
      } else {
         binding.fab.setOnClickListener { }
      }
   }

   private fun updateRecycler(resourcesData: ResourcesData) {
      // A null list is handled like an empty one, so the nothing-to-show message appears.
      val externalResources: List<ExternalResource> = resourcesData.externalResource ?: emptyList()

      // The adapter is null on the first emission after each view creation, so the layout manager
      // and adapter are attached once per view; later emissions only swap the list.
      if (adapter == null) {
         binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
         adapter = ResourcesAdapter(externalResources, this, isClient)
         binding.recycler.adapter = adapter
      } else {
         adapter!!.updateList(externalResources)
      }

      // After each update exactly one of the list and the message is visible.
      if (externalResources.isEmpty()) {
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

   override fun onItemClicked(resource: ExternalResource) {
      val link = resource.link
      // A null or blank link does nothing.
      if (!link.isNullOrBlank()) {
         try {
            // Links without a scheme are opened over https
            val url = if (!link.contains("http://")
               && !link.contains("https://")) {
               "https://$link"
            } else {
               link
            }

            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The new-task flag lets the intent start from a context that may not be an activity.
            // If the fragment is detached, context is null and nothing opens.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(i)
         } catch (e: Exception) {
            // Any exception while parsing or starting, such as no app being able to handle the
            // URL, ends in a short error snackbar instead.
            Utils.showSnackbarShort(context, context?.getString(R.string.something_went_wrong))
         }
      }
   }

   override fun onStart() {
      super.onStart()
      val externalResources = viewModel?.getExternalResources(user)
      // This check stops an onStart that follows an onStop, with the view still alive, from adding
      // a second observer to a LiveData that already has one. Observers tied to viewLifecycleOwner
      // are removed when the view is destroyed, so a rebuilt view registers again.
      if (externalResources != null && !externalResources.hasObservers()) {
         externalResources.observe(viewLifecycleOwner) {
            updateRecycler(it!!)
         }
      }
   }

   companion object {
      @JvmStatic
      fun newInstance(user: User?): ResourcesFragment {
         val fragment = ResourcesFragment()
         val bundle = Bundle()
         // Stored under the same "user" key that onCreate reads back.
         bundle.putParcelable("user", user)
         fragment.arguments = bundle
         return fragment
      }
   }
}
