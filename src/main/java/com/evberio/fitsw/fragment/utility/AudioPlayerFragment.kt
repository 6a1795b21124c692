/*
 * Plays one audio source, either a stream URL or a local file path, both passed as arguments built
 * by newInstance. onViewCreated resolves the source, creates the MediaPlayer and wires the seek
 * bar and buttons. Play starts the player and starts updateSongTime, which polls the player every
 * 100 ms. That runnable writes playTime and endTime in milliseconds, and the forward and backward
 * buttons read them. onStop runs the dismiss listener and pauses playback, and onDestroyView stops
 * the polling before releasing the player.
 */
package com.evberio.fitsw.fragment.utility

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberio.fitsw.databinding.FragmentAudioPlayerBinding
import java.io.File
import java.util.concurrent.TimeUnit

class AudioPlayerFragment : Fragment() {
    private var streamUri: Uri? = null
    private var onDismissListener: Runnable? = null
    private var onTime = 0
    /**
     * Current position in milliseconds, refreshed by Play and updateSongTime and moved by the
     * forward and backward buttons.
     */
    var playTime = 0
    var endTime = 0
    var handler: Handler = Handler(Looper.myLooper()!!)
    /**
     * Skip distance in milliseconds for each forward or backward press.
     */
    private var forwardTime = 1000
    private var backwardTime = 1000
    lateinit var mediaPlayer: MediaPlayer
    /**
     * Formats minutes and seconds zero-padded, so 65000 ms becomes 1 minute and 5 seconds, shown
     * as "01:05".
     */
    var formatString = "%02d:%02d"

    /**
     * Returns this so the call can be chained onto newInstance; the listener runs on every onStop,
     * not only on final dismissal.
     */
    fun setOnDismissListener(onDismissListener: Runnable): AudioPlayerFragment { this.onDismissListener = onDismissListener; return this; }

    lateinit var binding: FragmentAudioPlayerBinding
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioPlayerBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        arguments?.getString("streamUrl","")?.let {
            if (it.isNotBlank())
                streamUri = Uri.parse(it)
        }
        // Read second, so when both arguments are non-blank the local file replaces the stream
        // URL.
        arguments?.getString("filePath","")?.let {
            if (it.isNotBlank())
             streamUri = Uri.fromFile(File(it))
        }

        // With no source, this returns before any listener is wired, so the buttons do nothing.
        if (streamUri == null) {
            FirebaseCrashlytics.getInstance().log("Stream URI is null, audio playback is canceled")
            return
        }

        // Seconds within the current minute are total seconds minus whole minutes in seconds;
        // 125000 ms gives 125 - 120 = 5, with 2 minutes from the next line.
        val startTimeSec=TimeUnit.MILLISECONDS.toSeconds(playTime.toLong())-
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(playTime.toLong()))

        val startTimeMin=TimeUnit.MILLISECONDS.toMinutes(playTime.toLong())

        val endTimeSec=TimeUnit.MILLISECONDS.toSeconds(endTime.toLong())-
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endTime.toLong()))

        val endTimeMin=TimeUnit.MILLISECONDS.toMinutes(endTime.toLong())

        // create() returns an already prepared player, so btnPlay can call start() directly. It
        // returns null for a source it can't open, which leaves the player unset as above.
        mediaPlayer=MediaPlayer.create(requireContext(),streamUri) ?: return
        binding.seekBar.isClickable=false
        binding.btnPause.isEnabled=true

        binding.seekBar.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Only touches seek the player, so the progress updates that
                        // updateSongTime makes in code don't seek back into the player.
                        if (fromUser)
                            mediaPlayer.seekTo(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })

        binding.btnPlay.setOnClickListener {
            mediaPlayer.start()
            endTime=mediaPlayer.duration
            playTime=mediaPlayer.currentPosition
            // The bar's range is the duration in milliseconds, so a progress value can be passed
            // straight to seekTo.
            binding.seekBar.max=endTime
            onTime=1
            binding.txtEndTime.text = String.format(formatString,endTimeMin,endTimeSec)
            binding.txtStartTime.text = String.format(formatString,startTimeMin,startTimeSec)
            binding.seekBar.progress = playTime
            // Starts the polling loop, which keeps itself going by reposting from its own run.
            handler.postDelayed(updateSongTime,100)
        }
        binding.btnPause.setOnClickListener {
            mediaPlayer.pause()
        }

        binding.btnForward.setOnClickListener {
            // Skips only if the target stays within the duration; at 59500 of 60000 ms, 60500
            // exceeds it and nothing happens.
            if(playTime+forwardTime<=endTime){
                playTime += forwardTime
                mediaPlayer.seekTo(playTime)
            }
            if (!binding.btnPlay.isEnabled)
                binding.btnPause.isEnabled = true
        }
        binding.btnBackward.setOnClickListener {
            // The target must stay strictly above zero, so at exactly 1000 ms a backward press
            // does nothing.
            if(playTime-backwardTime>0){
                playTime -= backwardTime
                mediaPlayer.seekTo(playTime)
            }

            if (!binding.btnPlay.isEnabled)
                binding.btnPlay.isEnabled = true
        }
    }


    override fun onStop() {
        super.onStop()
        onDismissListener?.run()

        // Paused rather than stopped, so Play resumes it on return.
        if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed before release so a pending poll never queries a released player.
        handler.removeCallbacks(updateSongTime)
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
    }

    // Refreshes the time labels and seek bar, then reschedules itself every 100 ms
    private val updateSongTime: Runnable = object : Runnable {
        override fun run() {
            playTime=mediaPlayer.currentPosition
            endTime=mediaPlayer.duration
            
            val startTimeMin=TimeUnit.MILLISECONDS.toMinutes(playTime.toLong())
            val startTimeSec=TimeUnit.MILLISECONDS.toSeconds(playTime.toLong()) -
                             TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(playTime.toLong()))

            val endTimeMin=TimeUnit.MILLISECONDS.toMinutes(endTime.toLong())
            val endTimeSec=TimeUnit.MILLISECONDS.toSeconds(endTime.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endTime.toLong()))

            
            // If the fragment has no activity, this block is skipped and nothing is reposted,
            // which ends the loop.
            activity?.runOnUiThread {
                binding.txtStartTime.text = String.format(formatString,startTimeMin,startTimeSec)
                binding.txtEndTime.text = String.format(formatString,endTimeMin,endTimeSec)
                binding.seekBar.progress = playTime

                handler.postDelayed(this, 100)
            }
        }
    }

    /**
     * Lets callers outside the fragment pause playback, but only while the fragment is visible and
     * the player is actually playing.
     */
    fun pausePlaying(){
        if(isVisible){
            if (::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(streamUrl: String? ="", filePath: String? = "") = AudioPlayerFragment().apply {
            arguments = Bundle().apply {
                putString("streamUrl", streamUrl)
                putString("filePath", filePath)
            }
        }
    }
}
