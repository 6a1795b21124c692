/*
 * Plays a YouTube video whose id arrives in the fragment arguments, or shows a "nothing to show"
 * message when there is none. newInstance stores the id in a Bundle, onCreate reads it back, and
 * onViewCreated chooses between the player and the message. createWebView sets up the player view
 * with fixed volume and quality. Its callbacks hide the progress dialog on ready or error,
 * switching to the UI thread first. Back, whether from the on-screen button or onBackPressed,
 * leaves this screen.
 */
package com.evberio.fitsw.fragment.workout

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaedongchicken.ytplayer.YoutubePlayerView
import com.jaedongchicken.ytplayer.model.PlaybackQuality
import com.jaedongchicken.ytplayer.model.YTParams
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.YouTubeVideoFragmentBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.utils.Utils

class YouTubeVideoFragment : BaseFragment() {

    /**
     * Null until onCreate reads the arguments. A null or empty value leads to the message instead
     * of the player.
     */
    private var video: String? = null
    private lateinit var binding: YouTubeVideoFragmentBinding

    companion object {
        /**
         * Argument key shared by newInstance, which writes it, and onCreate, which reads it back.
         */
        private const val VIDEO_ID = "on_demand_video"

        @JvmStatic
        fun newInstance(video: String): YouTubeVideoFragment {
            return YouTubeVideoFragment().apply {
                // The id is kept in the arguments, which the framework restores when the fragment
                // is recreated.
                arguments = Bundle().apply {
                    putString(VIDEO_ID, video)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            video = it.getString(VIDEO_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = YouTubeVideoFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener {
            // The home screen keeps its own stack of screens: its Back shows the one before.
            activity?.onBackPressed()
        }

        // The checks differ: a value of only spaces passes this one but fails isNotBlank in
        // createWebView. That case shows the player layout, hides the progress dialog at once and
        // shows the error snackbar.
        if (!video.isNullOrEmpty()) {
            binding.tvAlternateMessage.visibility = View.GONE
            createWebView(video!!)

            binding.youtubeLayout.visibility = View.VISIBLE

        } else {
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.tvAlternateMessage.visibility = View.VISIBLE
        }
    }

    // creates webView using videoURL
    private fun createWebView(videoURL: String) {
        // The progress dialog stays up until the player reports onReady or onError; a blank id
        // takes it down at once.
        showProgressDialog()
        // player settings
        val youtubeParams = YTParams()
        youtubeParams.volume = 50
        youtubeParams.playbackQuality = PlaybackQuality.small

        if (videoURL.isNotBlank()) {
            // Each handled callback goes through runOnUiThread before touching the dialog. If the
            // fragment is detached, activity is null and the dialog is not hidden.
            binding.youtubePV.initialize(videoURL, youtubeParams, object :
                YoutubePlayerView.YouTubeListener {
                override fun onReady() {
                    Log.d("YoutubePlayer", "onReady: ")
                    activity?.runOnUiThread {
                        hideProgressDialog()
                    }
                }

                // Left empty; only ready, error and log events are acted on.
                override fun onStateChange(state: YoutubePlayerView.STATE) {
                }

                override fun onPlaybackQualityChange(arg: String) {

                }

                override fun onPlaybackRateChange(arg: String) {
                }

                override fun onError(arg: String) {
                    Log.d("YoutubePlayer", "onError: ")
                    activity?.runOnUiThread {
                        hideProgressDialog()
                    }
                }

                override fun onApiChange(arg: String) {

                }

                override fun onCurrentSecond(second: Double) {

                }

                override fun onDuration(duration: Double) {

                }

                override fun logs(log: String) {
                    Log.d("YoutubePlayer", "logs: $log")
                }
            })

        } else {
            hideProgressDialog()
            Utils.showSnackbar(context, getString(R.string.something_went_wrong));
        }
    }

    /**
     * Always reports the press as handled after asking the parent manager to pop its back stack.
     * With an empty stack there is nothing to pop.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
