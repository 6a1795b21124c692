/*
 * Lets a user record or pick a video, previews it in a VideoView and uploads it through the
 * activity-scoped VideoUploadViewModel. The isResult argument selects one of two modes. In result
 * mode the video belongs to one set of an exercise, chosen in a spinner, and the layout differs
 * for trainers and athletes. In plain mode the Save button is gated on the remaining upload count
 * and a 2048 KB size check. Add Video leads to showSelectVideoDialog, then to the camera or
 * gallery, then to videoResultLauncher, which writes the shared `video` temp file before
 * setVideoPreview plays it; Save uploads that file and waits for the view model's LiveData to
 * change. Arguments are read in onCreate and the view models are bound in onCreateView, so both
 * are ready before onViewCreated uses them.
 */
package com.evberio.fitsw.fragment.utility

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.MediaController
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentVideoUploadBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.interfaces.UploadProgressInterface
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.CustomAlertDialog
import com.evberio.fitsw.utils.ProgressAlertDialog
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.utils.VideoHelper
import com.evberio.fitsw.utils.copyInputStreamToFile
import com.evberio.fitsw.viewmodel.VideoUploadViewModel
import com.evberio.fitsw.viewmodel.app.MessengerViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import java.io.File

/**
 * Implements UploadProgressInterface so upload byte counts can drive the progress bar; `video`,
 * `position` and `previewVideoUrl` are shared by the picker callback, the spinner, preview and
 * save paths.
 */
class VideoUploadFragment : BaseFragment(), UploadProgressInterface {
    private var isResult: Boolean = false
    private var exercise: Exercise? = null
    private lateinit var pDialog: SweetAlertDialog
    /**
     * Index of the selected set, used for both the spinner selection and exercise.set_data; the
     * spinner listener and the picker result both overwrite it.
     */
    private var position: Int = 0
    private var isTrainer: Boolean = false
    private lateinit var viewModel: VideoUploadViewModel
    private lateinit var messengerViewModel: MessengerViewModel
    /**
     * Temp file holding the current pick; lateinit, so readers check isInitialized and exists()
     * before using it.
     */
    internal lateinit var video: File
    private val spinnerArray: MutableList<String> = ArrayList()
    /**
     * Server URL of the selected set's existing result video, or "" when the set has none.
     */
    private var previewVideoUrl: String = ""
    /**
     * Stays 0 until the view model's first count arrives, so Save in plain mode shows the limit
     * dialog until then.
     */
    private var remainingVideos: Int = 0

    private lateinit var binding: FragmentVideoUploadBinding

    // Copies the picked or recorded video into a temp file; result videos over 20 MB are compressed first
    private val videoResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Re-read at result time so the new video is tied to whichever set is selected
                // when the picker returns.
                position = binding.spSets.selectedItemPosition
                // A fresh file in the app cache directory for each pick, named with prefix temp
                // and suffix .mp4.
                video = File.createTempFile(
                    "temp",
                    ".mp4",
                    requireContext().cacheDir
                )
                // A result with no video URI picks nothing; its empty copy is removed.
                val vid = result.data?.data ?: run {
                    video.delete()
                    return@registerForActivityResult
                }
                val inputStream = context?.contentResolver?.openInputStream(vid)
                if (inputStream != null) {
                    video.copyInputStreamToFile(inputStream)
                }
                inputStream?.close()

                // Only result mode checks duration and size here; plain mode checks size later, in
                // saveVideo.
                if (isResult) {
                    val videoHandler = VideoHelper()
                    // A duration reported by VideoHelper above 62 is refused. The copy is deleted,
                    // so no preview appears and Save's exists() check skips the upload.
                    if (videoHandler.getVideoDurationFrom(vid) > 62L) {
                        CustomAlertDialog.showInfoDialog(
                            requireContext(),
                            R.string.warning,
                            R.string.video_duration_exceeded,
                            R.string.ok,
                        )
                        video.delete()
                    } else {
                        // The limit is 20 × 1024 × 1024, so result videos over 20 MB are
                        // compressed, and the same figure is passed below as the target size.
                        if (video.length() > Constants.VIDEO_SIZE_LIMIT_BYTES) {
                            val dialogProgress = ProgressAlertDialog(
                                requireContext(),
                                resources.getString(R.string.compresing_video)
                            ).show()
                            // Compression reads from the original URI rather than the temp copy
                            // and is given the copy's current length and the limit.
                            messengerViewModel.compressVideo(
                                requireContext(),
                                vid,
                                video.length(),
                                Constants.VIDEO_SIZE_LIMIT_BYTES,
                                object : CompressionListener {
                                    // Progress callbacks are posted to the UI thread before
                                    // touching the dialog.
                                    override fun onProgress(index: Int, percent: Float) {
                                        requireActivity().runOnUiThread {
                                            dialogProgress.setProgress(percent.toInt(), 100)
                                        }
                                    }

                                    override fun onStart(index: Int) {}

                                    // The uncompressed copy is replaced by the compressed file at
                                    // the returned path, which is then previewed and later
                                    // uploaded.
                                    override fun onSuccess(index: Int, size: Long, path: String?) {
                                        dialogProgress.dismiss(requireActivity())
                                        video.delete()
                                        video = File(path!!)
                                        Log.d(
                                            "videoMemo",
                                            "Compressed video memo length: ${video.length() / 1024 / 1024}MB"
                                        )
                                        setVideoPreview(true)
                                    }

                                    // On failure the uncompressed copy is deleted (Save then has
                                    // nothing to send) and no preview is shown: the user picks again.
                                    override fun onFailure(index: Int, failureMessage: String) {
                                        FirebaseCrashlytics.getInstance().log("Video compress failed with error: $failureMessage")
                                        video.delete()
                                        dialogProgress.dismiss(requireActivity())
                                        Utils.showSnackbarShort(
                                            context,
                                            context!!.getString(R.string.something_went_wrong)
                                        )
                                    }

                                    // A cancel only closes the dialog: the uncompressed copy stays
                                    // on disk and no preview is set up.
                                    override fun onCancelled(index: Int) {
                                        dialogProgress.dismiss(requireActivity())
                                    }

                                })
                        } else {
                            setVideoPreview(true)
                        }
                    }

                } else {
                    // Plain-mode picks are previewed directly, with no duration or size check at
                    // this point.
                    setVideoPreview(true)
                }
            }
        }

    @JvmOverloads
    fun newInstance(
        isResult: Boolean = false,
        exercise: Exercise? = null,
        position: Int = 0,
        isTrainer: Boolean = false
    ): VideoUploadFragment {
        val frag = VideoUploadFragment()
        val args = Bundle()
        args.putBoolean("edit", false)
        args.putBoolean("is_result", isResult)
        args.putParcelable("Exercise", exercise)
        args.putInt("position", position)
        args.putBoolean("is_trainer", isTrainer)
        frag.arguments = args
        return frag
    }

    /**
     * Without arguments the defaults stay: plain mode, no exercise, set 0, not a trainer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This dialog is replaced by the one built in setupProgressDialog during onCreateView.
        pDialog = Utils.progressDialog(context)
        arguments?.let {
            isResult = it.getBoolean("is_result")
            exercise = it.getParcelable("Exercise")
            position = it.getInt("position", 0)
            isTrainer = it.getBoolean("is_trainer", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setupProgressDialog()
        // Both view models are scoped to the activity, so their LiveData values outlive this
        // fragment; the save methods rely on that when they compare against the earlier value.
        viewModel = ViewModelProvider(requireActivity())[VideoUploadViewModel::class.java]
        messengerViewModel = ViewModelProvider(requireActivity())[MessengerViewModel::class.java]
        binding = FragmentVideoUploadBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isResult) {

            // Stays up until the VideoView is prepared or setupPreview finds nothing to show.
            pDialog.show()
            // Show set spinner & note/comment
            binding.spSets.visibility = View.VISIBLE
            setupSpinner()
            binding.etTrainerComment.visibility = View.VISIBLE

            val resultVideoNotes = exercise?.set_data?.get(position)?.resultVideoNotes ?: ""
            if (resultVideoNotes != ""){
                binding.etTrainerComment.setText(resultVideoNotes)
            }

            // If the fragment is opened as a trainer -> show only text video note
            // If the fragment is opened as an athlete -> show Add/Edit & text note
            if (isTrainer) {
                binding.btnAddVideo.visibility = View.GONE
                binding.btnDeleteVideo.visibility = View.GONE
                binding.btnAddVideo.visibility = View.GONE
                binding.btnSave.visibility = View.GONE
                binding.tvVideoUploadSubtitle.visibility = View.GONE
                binding.tvVideoUploadTitle.text = getString(R.string.video_player)
                binding.tvNoVideo.text = getString(R.string.no_video_uploaded)
                binding.btnCancel.text = getString(R.string.ok)
                binding.btnCancel.background = null
                binding.btnCancel.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.blue_button_white_text,
                    null
                )

                // On trainer comment value change
                binding.etTrainerComment.isEnabled = true
                // The comment is sent to the view model with the exercise and current set only
                // when the field loses focus.
                binding.etTrainerComment.setOnFocusChangeListener { view, b ->
                    if (!b) {
                        val comment = (view as EditText).text.toString()
                        viewModel.setTrainerComment(Triple(comment, exercise!!, position))
                    }
                }
            } else {
                binding.tvVideoUploadSubtitle.text =
                    getText(R.string.maximum_video_duration_sixty)
                binding.btnAddVideo.visibility = View.VISIBLE
                binding.btnDeleteVideo.visibility = View.VISIBLE
                binding.btnSave.visibility = View.VISIBLE
                binding.tvVideoUploadSubtitle.visibility = View.VISIBLE
                binding.tvVideoUploadTitle.text = getString(R.string.video_uploader)
                binding.tvNoVideo.text = getString(R.string.no_video_selected)

                binding.btnCancel.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.red_button, null)

                // Athletes can read the trainer's note but not edit it.
                binding.etTrainerComment.isEnabled = false
            }
            binding.tvUploadVideoRemaining.visibility = View.GONE

            // Decides between the empty state and a preview of the set's server video or local
            // file.
            setupPreview()

        } else {
            // Plain mode has no sets, so set-related controls are hidden.
            binding.etTrainerComment.visibility = View.GONE
            binding.spSets.visibility = View.GONE
            binding.btnDeleteVideo.visibility = View.GONE
        }

        binding.dimView.setBackgroundResource(R.drawable.dim_background)
        binding.dimViewProgressContainer.setBackgroundResource(R.drawable.dim_background)

        binding.dimViewProgressContainer.visibility = View.GONE
        binding.uploadProgressContainer.visibility = View.GONE


        binding.btnAddVideo.setOnClickListener {
            showSelectVideoDialog()
        }

        binding.btnSave.setOnClickListener {
            if (isResult) {
                // With no file on disk, for example after a refused duration or failed
                // compression, Save does nothing in result mode.
                if (::video.isInitialized && video.exists()) {
                    saveVideoForSet()
                }
            } else {
                if (remainingVideos > 0) {
                    saveVideo()
                } else {
                    binding.uploadProgressContainer.visibility = View.GONE
                    binding.dimViewProgressContainer.visibility = View.GONE
                    showAlertDialog(Constants.UPLOAD_LIMIT_REACHED)
                }
            }
        }

        binding.btnCancel.setOnClickListener { activity?.onBackPressed() }

        // The count is observed with the activity as owner, so this observer stays registered for
        // the activity's lifetime, not just this view's.
        viewModel.getRemainingVideos_2()
        val vid = getString(R.string.videos_remaining)
        viewModel.remainingVideos.observe(requireActivity(), Observer {
            remainingVideos = it
            val vidRemString = "$vid $remainingVideos"
            binding.tvUploadVideoRemaining.text = vidRemString
        })

        NetworkService.Factory(this)

    }



    /**
     * Dismisses a progress dialog that is still showing when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hidePDialog()
    }


    /**
     * The progress dialog is not cancelable; it closes only through hidePDialog.
     */
    private fun setupProgressDialog() {
        pDialog = SweetAlertDialog(requireContext(), SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor =
            ContextCompat.getColor(requireContext(), R.color.app_base_color)
        pDialog.setTitleText(getString(R.string.progress_dialog_title))
        pDialog.setCancelable(false)
    }

    /**
     * The isInitialized guard lets this run from onDestroy even if onCreateView never ran.
     */
    private fun hidePDialog() {
        if (::pDialog.isInitialized) {
            if (pDialog.isShowing) {
                pDialog.dismiss()
            }
        }
    }

    /**
     * Builds labels 1..sets. For example, sets = 3 gives "Set 1", "Set 2", "Set 3" at indexes
     * 0..2, matching position. A null or 0 count gives an empty range and an empty spinner.
     */
    private fun setupSpinner() {
        if (!spinnerArray.isEmpty()) {
            spinnerArray.clear()
        }
        val sets = exercise?.sets ?: 0
        (1..sets).forEach { a -> spinnerArray.add("Set $a") }

        val spinnerAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            spinnerArray
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spSets.adapter = spinnerAdapter

        // Set preselected Item
        binding.spSets.setSelection(position)


        // Set onItemSelected listener for the spinner
        binding.spSets.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The preselection can report the same index, which the check ignores, so the first
            // preview is not reloaded. A real change deletes the picked file so it cannot be saved
            // under another set, then shows the new set's preview.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                if (position != pos) {
                    position = pos
                    if (::video.isInitialized) {
                        video.delete()
                    }
                    pDialog.show()
                    setupPreview()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * The tapped option's index is matched against the CAMERA_VIDEO and GALLERY_VIDEO constants,
     * so the order of the options array matters.
     */
    private fun showSelectVideoDialog() {
        val options = arrayOf<CharSequence>("Camera", "Gallery")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.select_video_from)
        builder.setItems(options) { dialog, item ->
            when (item) {
                Constants.CAMERA_VIDEO -> startCameraForVideo()
                Constants.GALLERY_VIDEO -> openGalleryForVideo()
            }
        }
        builder.create().show()
    }

    private fun startCameraForVideo() {

        val PERMISSIONS_REQUEST_CODE = 1001

        // When permission is denied, this method only requests it and returns without launching
        // the camera.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.CAMERA),
                PERMISSIONS_REQUEST_CODE
            )
        } else {
            // This value comes from the device having any camera feature; when it is false nothing
            // is launched.
            val hasCameraPermission =
                requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
            if (hasCameraPermission) {
                val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                // Launch the camera activity using ActivityResultLauncher
                videoResultLauncher.launch(takeVideoIntent)
            }
        }
    }

    /**
     * The gallery result comes back through the same launcher as the camera result, so both get
     * the same copy and checks.
     */
    private fun openGalleryForVideo() {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_PICK
        // Launch the gallery activity using ActivityResultLauncher
        videoResultLauncher.launch(intent)
    }

    private fun saveVideo() {
            if (::video.isInitialized) {
                val videoSizeInBytes = video.length()
                // The size is converted to KB by integer division. For example, 2,097,152 bytes
                // gives 2048 and passes, while 2,098,176 bytes gives 2049 and shows the too-large
                // dialog.
                val sizeInKb: Int = "${videoSizeInBytes / 1024}".toInt()
                if (sizeInKb <= 2048) {
                    binding.uploadProgressContainer.visibility = View.VISIBLE
                    binding.dimViewProgressContainer.visibility = View.VISIBLE
                    binding.dimViewProgressContainer.setBackgroundResource(R.drawable.dim_background)

                    viewModel.uploadVideo(video)

                    // This observer is added on each save. A new URL hides the progress overlay and
                    // leaves the screen; the one an earlier screen's upload left in the activity's
                    // view model is not this one's.
                    val earlier = viewModel.videoUrl.value
                    viewModel.videoUrl.observe(viewLifecycleOwner, Observer {
                        if (it == earlier) return@Observer
                        binding.uploadProgressContainer.visibility = View.GONE
                        binding.dimViewProgressContainer.visibility = View.GONE
                        Utils.showSnackbar(activity, getString(R.string.video_successfully_saved))
                        activity?.onBackPressed()
                    })
                } else {
                    showAlertDialog(Constants.FILE_TOO_LARGE)
                }
            } else {
                Utils.showSnackbar(
                    requireContext(),
                    getString(R.string.please_select_a_video_to_upload)
                )
            }
    }

    /**
     * No size check here; result videos were limited and compressed when picked.
     */
    private fun saveVideoForSet() {
        if (::video.isInitialized) {
            binding.uploadProgressContainer.visibility = View.VISIBLE
            binding.dimViewProgressContainer.visibility = View.VISIBLE
            binding.dimViewProgressContainer.setBackgroundResource(R.drawable.dim_background)

            // Sends the file with the exercise and set index so the view model can attach the URL
            // to that set.
            viewModel.uploadVideo(video, exercise, position)

            // Same as saveVideo: the first new result after upload closes the overlay and returns.
            val earlier = viewModel.videoUrlAndSet.value
            viewModel.videoUrlAndSet.observe(viewLifecycleOwner, Observer {
                if (it == earlier) return@Observer
                binding.uploadProgressContainer.visibility = View.GONE
                binding.dimViewProgressContainer.visibility = View.GONE
                activity?.onBackPressed()
            })
        }
    }

    /**
     * Maps a Constants code to a message. Too large offers to pick again; the limit message has
     * only Ok. Any other code shows just the title.
     */
    private fun showAlertDialog(i: Int) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle("Alert!")

        when (i) {
            Constants.FILE_TOO_LARGE -> {
                alertDialog.setMessage(getString(R.string.video_too_large))
                alertDialog.setPositiveButton("Ok") { _, _ -> showSelectVideoDialog() }
                alertDialog.setNegativeButton("Cancel") { _, _ -> }
            }
            Constants.UPLOAD_LIMIT_REACHED -> {
                alertDialog.setMessage(getString(R.string.upload_limit_reached))
                alertDialog.setPositiveButton("Ok") { _, _ -> }
            }
        }
        alertDialog.show()
    }

    /**
     * Ok clears the set's video by sending an empty URL with the exercise and set, then leaves the
     * screen. Cancel and dismissing also delete the local file, so a pending pick is dropped
     * either way.
     */
    private fun showDeleteDialog() {

        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle(getString(R.string.delete_video))
        alertDialog.setMessage(getString(R.string.are_you_sure_del_video))
        alertDialog.setPositiveButton("Ok") { _, _ ->
            video.delete()
            viewModel.setVideoUrlAndSet(Triple("", exercise!!, position))
            requireActivity().onBackPressed()
        }

        alertDialog.setNegativeButton("Cancel") { _, _ ->
            video.delete()
        }

        alertDialog.setOnCancelListener {
            video.delete()
        }
        alertDialog.show()
    }

    /**
     * Chooses what to play. In result mode, a launcher call or a set without a server URL plays
     * the local file; otherwise the server URL plays. For example, opening a set that has a URL
     * plays it remotely, and a new pick then plays the temp file.
     */
    internal fun setVideoPreview(isLauncherResult: Boolean = false) {
        if (isResult) {
            if (previewVideoUrl == "" || isLauncherResult) {
                setupMediaController(video.absolutePath)
            } else {
                setupMediaController(previewVideoUrl)
            }
        } else {
            setupMediaController(video.absolutePath)
        }
        // Hides the progress dialog shown in onViewCreated or after a spinner change once playback
        // is ready.
        binding.uploadVideoView.setOnPreparedListener {
            hidePDialog()
        }

        binding.uploadVideoView.start()
    }

    /**
     * Each call attaches a new MediaController anchored to the VideoView and makes the player
     * visible before loading the URI.
     */
    private fun setupMediaController(url: String): MediaController {
        val mediaController = MediaController(requireContext())
        mediaController.setAnchorView(binding.uploadVideoView)
        binding.uploadVideoViewContainer.visibility = View.VISIBLE
        binding.uploadVideoView.visibility = View.VISIBLE
        binding.uploadVideoView.setMediaController(mediaController)
        binding.uploadVideoView.setVideoURI(Uri.parse(url))
        binding.uploadVideoView.requestFocus()

        return mediaController
    }

    /**
     * Reloaded for the current position on open and on each set change.
     */
    private fun setupPreview() {

        previewVideoUrl = exercise?.set_data?.get(position)?.resultVideoUrl ?: ""

        // The empty state applies only when the set has no server URL and there is no local file;
        // otherwise the button reads Replace and the video is previewed.
        if (previewVideoUrl == "" && (!::video.isInitialized || !video.exists())) {
            binding.btnAddVideo.text = requireActivity().getText(R.string.choose_video)
            binding.btnDeleteVideo.visibility = View.GONE

            binding.uploadVideoViewContainer.visibility = View.GONE
            binding.uploadVideoView.setMediaController(null)
            binding.uploadVideoView.visibility = View.GONE
            hidePDialog()
        } else {
            binding.btnAddVideo.text = requireActivity().getText(R.string.replace_video)

            // Trainers never get a delete button.
            if (!isTrainer) {
                binding.btnDeleteVideo.visibility = View.VISIBLE

                binding.btnDeleteVideo.setOnClickListener {
                    if (::video.isInitialized && exercise != null) {
                        showDeleteDialog()
                    } else {
                        // Creates a placeholder file so the delete calls in showDeleteDialog have
                        // an initialized `video`.
                        video = File.createTempFile(
                            "temp",
                            ".mp4",
                            requireContext().cacheDir
                        )
                        showDeleteDialog()
                    }
                }
            }
            setVideoPreview()
        }
    }

    /**
     * Upload callbacks are posted to the main looper before touching views. The text uses whole
     * KB; for example, 3,145,728 of 6,291,456 bytes reads "Uploaded 3072 KB of 6144 KB".
     */
    override fun setUploadValues(bytesWritten: Long, contentLength: Long) {
        Handler(Looper.getMainLooper()).post {
            Log.i("Bytes_written", "Bytes written = $bytesWritten Of $contentLength")
            binding.pbVideoUpload.max = contentLength.toInt()
            binding.pbVideoUpload.progress = bytesWritten.toInt()
            binding.tvVideoUploadProgress.text = "Uploaded " + bytesWritten / 1024 + " KB of " + contentLength / 1024 + " KB"
        }
    }
}
