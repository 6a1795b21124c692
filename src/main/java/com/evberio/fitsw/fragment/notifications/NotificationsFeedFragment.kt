/*
 * Shows a user's notification feed in a list, fed by NotificationsFeedViewModel LiveData for
 * notifications, reaction options and loading state, plus an Rx stream of error messages shown as
 * snackbars. The user comes from the fragment arguments, but before each fetch or screen launch it
 * is replaced by the user saved in PrefManager whenever one exists. Item taps open detail
 * activities, look up a picture, or swap in the live classes screen, and a chosen reaction goes
 * back to the view model. While the fragment is started, each push message on the application's
 * fcmSubject triggers a new notifications fetch.
 */
package com.evberio.fitsw.fragment.notifications

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.messaging.RemoteMessage
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.events.nutrition.NutritionDetailsActivity
import com.evberio.fitsw.activity.events.task.TaskDetailsActivity
import com.evberio.fitsw.activity.events.workout.WorkoutDetailsActivity
import com.evberio.fitsw.activity.picture.PictureDetailActivity
import com.evberio.fitsw.adapter.NotificationsFeedAdapter
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.databinding.FragmentBasicListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.liveclasses.LiveClassFragment
import com.evberio.fitsw.model.ClientOpenCompleteDashboard
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.notifications.Notification
import com.evberio.fitsw.model.notifications.ReactionOption
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.NotificationsFeedViewModel
import com.evberio.fitsw.viewmodel.app.PicturesByDateViewModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NotificationsFeedFragment : BaseFragment(), NotificationsFeedAdapter.NotificationsFeedListener {

    var user: User? = null
    private var viewModel: NotificationsFeedViewModel? = null
    private var adapter: NotificationsFeedAdapter? = null
    private lateinit var binding: FragmentBasicListBinding
    /**
     * Cached so that an adapter created in updateRecycler after the options arrived still receives
     * them; options that arrive later are pushed to the existing adapter instead.
     */
    private var reactionOptions: List<ReactionOption>? = null

    /**
     * Holds the push-message subscription made in onStart; it is cleared in onStop, so messages
     * are only handled between onStart and onStop.
     */
    private val disposable = CompositeDisposable()
    // The error messages' subscription lasts as long as the view that shows them.
    private val viewDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Key "user" is the one written by newInstance; the value can be overwritten by the
            // PrefManager user in onViewCreated.
            user = arguments?.getParcelable("user")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBasicListBinding.inflate(inflater, container, false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog is shown before any data arrives; later loading states from getLoadingData
        // are handed to handleProgress.
        showProgress()

        // Scoped to the fragment rather than its view, so the same view model is reused when the
        // view is recreated.
        viewModel = ViewModelProvider(this).get(NotificationsFeedViewModel::class.java)

        val prefUser = PrefManager.getInstance(context).user
        if (prefUser != null)
            user = prefUser

        // A null response only shows the empty message when the adapter has no items, so a list
        // already on screen stays visible.
        viewModel?.getNotifications(user)?.observe(viewLifecycleOwner, { response ->
            response?.let {
                updateRecycler(response)
            } ?: run {
                // Elvis binds tighter than ==, so this reads (itemCount ?: 0) == 0 and a missing
                // adapter counts as empty.
                if (adapter?.itemCount ?: 0 == 0) {
                    binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
                    binding.tvAlternateMessage.visibility = View.VISIBLE
                    binding.recycler.visibility = View.GONE
                }
            }
        })

        // Null responses are ignored, keeping any options cached earlier.
        viewModel?.getReactionOptions(user)?.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                reactionOptions = response
                adapter?.updateOptions(response)
            }
        })

        // throttleFirst passes the first message of each 4-second window and drops the rest;
        // errors at 0 s, 1 s and 5 s show only the 0 s and 5 s messages.
        viewModel?.getErrorMessages()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.throttleFirst(4, TimeUnit.SECONDS)
            ?.subscribe(object : io.reactivex.Observer<String> {
                // Added to viewDisposable so onDestroyView ends this subscription together with
                // the view.
                override fun onSubscribe(d: Disposable) {
                    viewDisposable.add(d)
                }

                override fun onNext(message: String) {
                    Utils.showSnackbarShort(context, message)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })

        viewModel?.getLoadingData()?.observe(viewLifecycleOwner, { loadingData ->
            handleProgress(loadingData)
        })
    }

    /**
     * The first non-null response sets the layout manager and creates the adapter with the cached
     * reaction options; later responses only replace the adapter's list. An empty list hides the
     * recycler and shows the nothing_to_show text.
     */
    private fun updateRecycler(response: List<Notification>) {
        if (adapter == null) {
            binding.recycler.layoutManager = LinearLayoutManager(context)
            adapter = NotificationsFeedAdapter(response, this, reactionOptions)
            binding.recycler.adapter = adapter
        } else {
            adapter?.updateList(response)
        }
        if (response.isNotEmpty()) {
            binding.recycler.visibility = View.VISIBLE
            binding.tvAlternateMessage.visibility = View.GONE
        } else {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.tvAlternateMessage.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        }
    }

    /**
     * Routes by eventType; a null or unknown type starts nothing. For every handled type, eventId
     * is written to the diet, workout and task id fields alike, and the user and clientId go in
     * the same bundle.
     */
    override fun onViewEventClicked(eventType: String?, eventId: String?, clientId: String?) {
        // Refreshes the user from preferences so the detail screen receives the currently saved
        // user.
        val prefUser = PrefManager.getInstance(context).user
        if (prefUser != null)
            user = prefUser
        activity?.let { activity ->
            when (eventType) {
                "nutrition" -> {
                    val intent = Intent(activity, NutritionDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("event", ClientOpenCompleteDashboard.OpenCompleteDetails().apply {
                        this.clientID = clientId
                        this.diet_id = eventId
                        this.workout_id = eventId
                        this.taskId = eventId
                    })
                    bundle.putParcelable("user", user)
                    bundle.putString("clientId", clientId)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
                "task" -> {
                    val intent = Intent(activity, TaskDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("event", ClientOpenCompleteDashboard.OpenCompleteDetails().apply {
                        this.clientID = clientId
                        this.diet_id = eventId
                        this.workout_id = eventId
                        this.taskId = eventId
                    })
                    bundle.putParcelable("user", user)
                    bundle.putString("clientId", clientId)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
                "workout" -> {
                    val intent = Intent(activity, WorkoutDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("event", ClientOpenCompleteDashboard.OpenCompleteDetails().apply {
                        this.clientID = clientId
                        this.diet_id = eventId
                        this.workout_id = eventId
                        this.taskId = eventId
                    })
                    bundle.putParcelable("user", user)
                    bundle.putString("clientId", clientId)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }else -> null
            }
        }
    }

    /**
     * Fetches the client's pictures through a fragment-scoped PicturesByDateViewModel, then scans
     * the groups in order for the first picture whose pictureID equals picId. That picture is
     * copied with its group's shortDate into a new ClientPicture and opened in
     * PictureDetailActivity; if no picture matches, nothing opens.
     */
    override fun onViewPictureClicked(picId: String?, clientId: String?) {
        val viewModel = ViewModelProvider(this)[PicturesByDateViewModel::class.java]

        viewModel.getPictures(user, clientId).observe(viewLifecycleOwner, { response ->
            Log.d("PictureTabFragment", "onChanged: ${response.size}")
            if (response.isNotEmpty()) {
                for (group in response){
                    // A group with a null pictures list yields null here, which isNullOrEmpty
                    // skips.
                    val imagesListFiltered = group?.pictures?.filter { it.pictureID == picId }
                    if(!imagesListFiltered.isNullOrEmpty()){
                        for(pic in imagesListFiltered){
                            val picToShow = ListClientPicture.ClientPicture()
                            picToShow.caption = pic?.caption
                            picToShow.pictureID = pic?.pictureID
                            picToShow.pictureName = pic?.pictureName
                            picToShow.sanitizedCaption = pic?.sanitizedCaption
                            picToShow.url = pic?.url
                            picToShow.shortDate = group.shortDate
                            val intent = Intent(activity, PictureDetailActivity::class.java)
                            intent.putExtra("imgData", picToShow)
                            intent.putExtra("userData", user)
                            intent.putExtra("clickedClient", clientId)
                            intent.putExtra("hostScreen", "progressPicture")
                            startActivity(intent)
                            // This break stops after the first matching picture, and the break
                            // below stops scanning further groups, so at most one activity starts
                            // per emission.
                            break
                        }
                        break
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param user user parameter.
         * @return A new instance of fragment NotificationsFeedFragment.
         */
        @JvmStatic
        fun newInstance(user: User?): NotificationsFeedFragment =
            NotificationsFeedFragment().apply {
                // Read back in onCreate under the same "user" key.
                arguments = Bundle().apply {
                    putParcelable("user", user)
                }
            }
    }

    /**
     * Acts only when the host is HomeScreenActivity, replacing the current fragment with the live
     * classes screen for the current user; any other host leaves the tap ignored.
     */
    override fun onViewClassClicked(classId: String?) {
        val activity = activity
        if (activity is HomeScreenActivity) {
            activity.replaceFragment(
                LiveClassFragment.newInstance(user),
                getString(R.string.live_classes)
            )
        }
    }

    override fun onReactionChosen(notification: Notification?, id: String) {
        // A null notification sends null id and type along with the chosen option id.
        viewModel?.reactToEvent(user, notification?.notification_id, id, notification?.type)
    }

    override fun onResume() {
        super.onResume()
        // Shows the empty message while the adapter holds no items, for example before the first
        // response arrives.
        if (adapter?.itemCount ?: 0 == 0) {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.tvAlternateMessage.visibility = View.VISIBLE
            binding.recycler.visibility = View.GONE
        }
        val prefUser = PrefManager.getInstance(context).user
        if (prefUser != null)
            user = prefUser
        // The returned LiveData is not observed here; these calls only re-request data after the
        // user has been refreshed from preferences.
        viewModel?.getNotifications(user)
        viewModel?.getReactionOptions(user)
    }

    override fun onStart() {
        // fcmSubject may be null, in which case no subscription is made and push messages do not
        // refresh the list.
        activity?.let { activity ->
            FitswApplication.get(activity).fcmSubject?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<RemoteMessage> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(message: RemoteMessage) {
                        // Looks up the user again on every message, so a user saved to preferences
                        // after onStart is the one used for the refetch.
                        val prefUser = PrefManager.getInstance(this@NotificationsFeedFragment.activity).user
                        if (prefUser != null)
                            user = prefUser
                        viewModel?.getNotifications(user)
                    }

                    override fun onError(throwable: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
        super.onStart()
    }

    private fun showProgress() {
        showProgressDialog()
    }

    private fun hideProgress() {
        hideProgressDialog()
    }

    override fun onStop() {
        // clear() keeps the container usable for the subscriptions added again in onStart
        disposable.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        // Stops error snackbars once the view is gone; a recreated view subscribes again in
        // onViewCreated.
        viewDisposable.clear()
        super.onDestroyView()
    }
}
