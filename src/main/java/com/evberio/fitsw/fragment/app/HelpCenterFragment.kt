/*
 * Shows a help screen with link rows, a feedback dialog and an embedded YouTube welcome video. In
 * onStart, the view model's getLinks supplies the link URLs, the video id and an onboarding flag.
 * When an id arrives and the user's gym flag is not "1", the video fragment is attached and
 * initialized with the stored secret key, or with one fetched through LoginViewModel when the
 * stored key is null or empty. The YouTube callbacks then show or hide the container and either
 * load or cue the video. setUserVisibleHint releases and removes the player when the page is
 * hidden and reattaches it when the page is shown again.
 */
package com.evberio.fitsw.fragment.app

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentHelpCenterBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.interfaces.FragmentWithBackPressed
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.HelpCenterViewModel
import com.evberio.fitsw.viewmodel.validations.LoginViewModel
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * The fragment itself serves as the click, YouTube-initialization and back-press listener, so
 * `this` is passed wherever one of those is needed.
 */
@Suppress("SENSELESS_COMPARISON")
class HelpCenterFragment : BaseFragment(), View.OnClickListener,
    YouTubePlayer.OnInitializedListener, FragmentWithBackPressed {
    companion object {
        /**
         * The user, which may be null, is stored under the "user" key; onCreate reads it back from
         * the same key.
         */
        @JvmStatic
        fun newInstance(user: User?): HelpCenterFragment {
            val fragment = HelpCenterFragment()
            val args = Bundle()
            args.putParcelable("user", user)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentHelpCenterBinding
    private lateinit var viewModel: HelpCenterViewModel
    private var user: User? = null
    private var welcomeLink: String? = null
    /**
     * This default stays in place unless a links response carries a non-null help value.
     */
    private var helpLink: String? = "https://help.trainerhub.example/"
    private var faqLink: String? = "https://www.trainerhub.example/faq/"
    private var youtubeId: String? = null

    // One YouTubePlayerSupportFragmentX instance
    private val ytFragment: YouTubePlayerSupportFragmentX = YouTubePlayerSupportFragmentX.newInstance()

    // The YouTubePlayer instance
    private var youtubePlayer: YouTubePlayer? = null

    // Fullscreen true when youtube is fullscreen
    private var isVideoFullscreen = false
    /**
     * Comes from the secretKey preference when one is set, otherwise from keyFallbackRoutine; a
     * null or empty value sends initialization down the fallback path.
     */
    private var key: String? = null
    // The key request still running, given up when the view goes
    private var keyRequest: Disposable? = null
    /**
     * A value of 1 makes the next successful initialization play the video instead of only cueing
     * it, and is reset to 0 right after.
     */
    private var showOnboarding = 0
    /**
     * Held in a field because the submit and cancel listeners are attached before the dialog
     * exists and must dismiss it later.
     */
    private var alertDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the user stays null until a stored user replaces it in onViewCreated
        // or onStart.
        arguments?.let {
            user = it.getParcelable("user")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpCenterBinding.inflate(inflater, container, false)

        viewModel = ViewModelProvider(this)[HelpCenterViewModel::class.java]

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A user saved in preferences takes precedence over the one passed in the arguments.
        PrefManager.getInstance(context).user?.let {
            user = it
        }

        binding.run {
            ivWelcomeLink.setOnClickListener(this@HelpCenterFragment)
            tvHelpCenter.setOnClickListener(this@HelpCenterFragment)
            tvFAQ.setOnClickListener(this@HelpCenterFragment)
            tvFeedbackLink.setOnClickListener(this@HelpCenterFragment)
            tvPrivacyPolicy.setOnClickListener(this@HelpCenterFragment)
            tvTermsOfService.setOnClickListener(this@HelpCenterFragment)
        }

        // Bound to viewLifecycleOwner, so progress updates stop arriving once the view is
        // destroyed.
        viewModel.loadingData.observe(viewLifecycleOwner) { loadingHint ->
            handleProgress(loadingHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // stop any playing youtube videos when leaving fragment
        if (!isVisibleToUser && youtubePlayer != null) {
            youtubePlayer?.release()
            // Removing the child fragment means the replace on the next visible hint attaches it
            // again, and initialize runs once more.
            childFragmentManager.beginTransaction().remove(ytFragment).commit()
        }
        if (isVisibleToUser && youtubeId != null) {
            // The key is refreshed only when a stored one exists; otherwise the previous value is
            // kept.
            PrefManager.getInstance(context).secretKey?.let { key = it }
            // show the video unless the gym flag is "1"
            if(user?.getDataNoArray()?.gym != "1"){
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(binding.welcomeVideoFL.id, ytFragment).commit()

                //Initializing the ytFragment
                if (!key.isNullOrEmpty()) {
                    ytFragment.initialize(key, this)
                } else {
                    keyFallbackRoutine()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        PrefManager.getInstance(context).user?.let {
            user = it
        }
        // getLinks may return null, in which case nothing is observed. On each emission, non-null
        // fields overwrite the current links, while null fields leave the earlier or default
        // values in place.
        viewModel.getLinks()?.observe(viewLifecycleOwner) {

            it?.help?.let {
                helpLink = it
            }

            it?.faq?.let {
                faqLink = it
            }

            it?.welcome?.let {
                welcomeLink = it
            }

            it?.youtube_id?.let {
                youtubeId = it

                // show the video unless the gym flag is "1"
                if(user?.getDataNoArray()?.gym!= "1"){
                    // Same attach-and-initialize sequence as in setUserVisibleHint, run here as
                    // soon as a video id arrives.
                    PrefManager.getInstance(context).secretKey?.let { key = it }
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(binding.welcomeVideoFL.id, ytFragment).commit()

                    //Initializing the ytFragment
                    if (!key.isNullOrEmpty()) {
                        ytFragment.initialize(key, this)
                    } else {
                        keyFallbackRoutine()
                    }
                }
                // otherwise make sure to hide youtube video
                else{
                    binding.welcomeVideoFL.visibility = View.GONE
                }
            }

            // if no video id was received, hide youtube video
            if(it?.youtube_id == null){
                binding.welcomeVideoFL.visibility = View.GONE
            }
            it?.showOnboarding?.let {
                showOnboarding = it
            }
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        youTubePlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // The player is kept for onBackPressed and for release when the page is hidden.
        this.youtubePlayer = youTubePlayer

        binding.welcomeVideoFL.visibility = View.VISIBLE
        // loadVideo starts playback and cueVideo only prepares it. For example, with
        // showOnboarding at 1 the video plays, disableOnboarding is sent for the user, and the
        // flag drops to 0, so a later initialization in this fragment only cues.
        if(showOnboarding == 1) {
            youTubePlayer?.loadVideo(youtubeId)
            viewModel.disableOnboarding(user)
            showOnboarding = 0
        } else {
            youTubePlayer?.cueVideo(youtubeId)
        }
        // Clearing all fullscreen control flags
        youTubePlayer?.setFullscreenControlFlags(0)

        // Youtube Player on Full Screen State Change Listeners
        youTubePlayer?.setOnFullscreenListener { b ->
            isVideoFullscreen = b
            //Set Screen Orientation to Unspecified
            if (!b) {
                // On leaving fullscreen, the activity's orientation request is cleared so the
                // system chooses again.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        errorResult: YouTubeInitializationResult?
    ) {
        binding.welcomeVideoFL.visibility = View.GONE

        // The error dialog uses request code 256. Any exception while building or showing it is
        // swallowed, leaving only the hidden container.
        try {
            val errorDialog = errorResult?.getErrorDialog(
                activity,
                256
            )
            errorDialog?.show()
        } catch (ignored: Exception) {
        }
    }


    // Overrides the Device Back Press
    override fun onBackPressed(): Boolean {
        // Consumes the back press only while the video is fullscreen, by leaving fullscreen;
        // returning false leaves the press to the caller.
        if (youtubePlayer != null && isVideoFullscreen) {
            youtubePlayer?.setFullscreen(false)
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Drops a pending secret-key request so that its callbacks do not run after the view is
        // gone.
        keyRequest?.dispose()
        super.onDestroyView()
    }

    override fun onClick(p0: View?) {
        // A null view or an unknown id matches no branch, and nothing happens.
        when (p0?.id) {
            R.id.ivWelcomeLink -> {
                goToLink(welcomeLink)
            }
            R.id.tvHelpCenter -> {
                goToLink(helpLink)
            }
            R.id.tvFAQ -> {
                goToLink(faqLink)
            }
            R.id.tvFeedbackLink -> {
                callDialogSubmitInfo()
            }
            R.id.tvPrivacyPolicy -> {
                goToLink("https://www.trainerhub.example/privacy/")
            }
            R.id.tvTermsOfService -> {
                goToLink("https://www.trainerhub.example/terms/")
            }
        }
    }

    private fun goToLink(link: String?) {
        // Null or blank links are ignored; anything else is handed to whichever app handles
        // ACTION_VIEW for that URI.
        if (!link.isNullOrBlank()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            startActivity(intent)
        }
    }

    /**
     * A fresh dialog is inflated on every tap, and alertDialog is repointed to it.
     */
    private fun callDialogSubmitInfo() {
        val inflater = layoutInflater
        val alertLayout =
            inflater.inflate(R.layout.custom_dialog_feedback, null)
        val etFeedbackInfo =
            alertLayout.findViewById<EditText>(R.id.et_feedback)
        val btnSubmit = alertLayout.findViewById<Button>(R.id.done_feedback)
        val btnCancel = alertLayout.findViewById<Button>(R.id.cancel_feedback)
        context?.let {
            Utils.FONTS(it, etFeedbackInfo)
            val alert = AlertDialog.Builder(it)
            alert.setView(alertLayout)
            // Trimming drops every leading and trailing character at or below a space, and line
            // breaks become HTML breaks. For example, "  Hi\nthere \n" becomes "Hi<br />there".
            btnSubmit.setOnClickListener { _ ->
                val feedback = etFeedbackInfo.text.toString()
                    .trim { it <= ' ' }
                    .replace("(\r\n|\n)".toRegex(), "<br />")
                if (feedback.isNotEmpty()) {
                    // A fixed suffix is appended to every feedback text before it is sent.
                    viewModel.sendFeedback(user, feedback + " 3.26-samplestudio")
                    alertDialog?.dismiss()
                } else {
                    // When the text is empty, the keyboard is hidden so the snackbar is visible,
                    // and the dialog stays open.
                    val inputMethodManager =
                        it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(alertLayout.windowToken, 0)
                    Utils.showSnackbar(
                        it,
                        resources.getString(R.string.enter_valid_feedback)
                    )
                }
            }

            btnCancel.setOnClickListener { view: View? ->
                alertDialog?.dismiss()
            }
            alertDialog = alert.create()
            alertDialog!!.show()

            // Registered after show; whenever the field gains focus, the dialog window is asked to
            // keep the soft keyboard visible.
            etFeedbackInfo.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, b: Boolean ->
                    if (b) {
                        alertDialog?.window
                            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
                }
        }
    }

    /**
     * Fetches a secret key from the server when none is stored. It returns silently without a user
     * and shows an error when the user has no email.
     */
    private fun keyFallbackRoutine() {
        val loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        if (user == null) {
            return
        }
        if (user?.getDataNoArray()?.email == null) {
            Utils.showSnackbar(context, getString(R.string.something_went_wrong))
            return
        }
        val singleObserver: SingleObserver<ApiResponse<String>> =
            object : SingleObserver<ApiResponse<String>> {
                // The disposable is kept so that onDestroyView can cancel this request.
                override fun onSubscribe(d: Disposable) { keyRequest = d }
                override fun onSuccess(response: ApiResponse<String>) {
                    // Only a success value of "1" is accepted; the returned key is then used
                    // directly to initialize the player.
                    if (response.success == "1") {
                        key = response.data
                        ytFragment.initialize(key, this@HelpCenterFragment)
                    } else {
                        Utils.showSnackbar(context, getString(R.string.something_went_wrong))
                    }
                }

                override fun onError(e: Throwable) {
                    Utils.showSnackbar(
                        context,
                        getString(R.string.something_went_wrong) + " \n " + e
                    )
                }
            }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the observer can touch UI. A null Single means nothing is subscribed.
        loginViewModel.getSecretKey(user)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(singleObserver)
    }
}
