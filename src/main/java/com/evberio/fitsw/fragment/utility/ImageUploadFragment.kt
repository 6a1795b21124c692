/*
 * Lets the user pick an image from the camera or gallery, shrinks it, and uploads it through
 * ImageUploadViewModel, optionally beside a preview row of an existing UserEvent. Tapping add
 * checks storage or media permissions, and the chooser dialog then starts an EasyImage camera or
 * gallery pick. The result comes back through onActivityResult into a DefaultCallback. A
 * successful pick stores the downscaled file in image with its pixel size and sets
 * isImageSelected, which Save requires before calling uploadImage. Save then shows the progress
 * panel, which setUploadValues fills, and waits for the view model's imageURL to change before
 * leaving the screen.
 */
package com.evberio.fitsw.fragment.utility

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentImageUploadBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.interfaces.UploadProgressInterface
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.DownscaleImage
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.ImageUploadViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Implements UploadProgressInterface so that byte counts reported through setUploadValues update
 * the progress panel.
 */
class ImageUploadFragment : BaseFragment(), UploadProgressInterface {

    lateinit var binding: FragmentImageUploadBinding
    /**
     * Pixel size of the downscaled file, read back after a pick and passed to uploadImage; null
     * until the first successful pick.
     */
    private var imageWidth: Int? = null
    private var imageHeight: Int? = null
    /**
     * Set true only after image has been assigned, so Save, which reads image only when this is
     * true, never touches the lateinit before it is set.
     */
    private var isImageSelected = false
    private var isEdit = false
    /**
     * Latest URL published by the shared view model; in edit mode a non-empty value takes
     * precedence over the event's thumbnail for the preview.
     */
    private var imageURL = ""
    private var selectfrom: String = ""
    private lateinit var image: File
    private lateinit var viewModel: ImageUploadViewModel
    private lateinit var userEvent: UserEvent
    /**
     * Permissions checked before the chooser opens; replaced by newPermissions on Android 13 and
     * later when add is tapped.
     */
    private var permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var extension = ""
    private val newPermissions = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

    /**
     * Builds an edit-mode instance: the event goes under "Exercise" and "edit" is true, and
     * onViewCreated reads both keys back. It is declared on the instance, so a caller needs an
     * existing fragment to call it.
     */
    fun newInstance(userEvent: UserEvent): ImageUploadFragment {
        val args = Bundle()
        args.putParcelable("Exercise", userEvent)
        args.putBoolean("edit", true)
        val fragment = ImageUploadFragment()
        fragment.arguments = args
        return fragment
    }

    /**
     * Create mode stores only "edit" as false, so no event preview is shown.
     */
    fun newInstance(): ImageUploadFragment {
        val args = Bundle()
        args.putBoolean("edit", false)
        val fragment = ImageUploadFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentImageUploadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dimView.setBackgroundResource(R.drawable.dim_background)
        binding.uploadProgressContainer.visibility = View.GONE
        // Throws if the fragment has no arguments, so it must be built through a newInstance
        // method or otherwise be given a bundle.
        isEdit = arguments?.getBoolean("edit", false)!!
        // Scoped to the activity when attached, so the view model and its imageURL outlive this
        // screen and are shared with other screens in that activity.
        viewModel = ViewModelProvider(activity ?: this).get(ImageUploadViewModel::class.java)
        viewModel.imageURL.observe(requireActivity()) { url -> if (url != null) imageURL = url }
        if (isEdit) {
            // Present only when the event variant of newInstance was used; the non-null assertion
            // throws otherwise.
            userEvent = arguments?.getParcelable("Exercise")!!
            binding.eventRowPreviewLayout.visibility = View.VISIBLE
            binding.tvEventRowPreview.visibility = View.VISIBLE
            binding.goalName.text = userEvent.note
            binding.goalTitle.text = userEvent.end_time
            // A null date hides the id line; otherwise that line shows the prettified date.
            userEvent.date?.let {
                binding.goalId.visibility = View.VISIBLE
                binding.goalId.text = DateHelper.prettifyDate(userEvent.date!!)
            } ?: run {
                binding.goalId.visibility = View.GONE
            }

            // Prefers a URL already received from the view model over the event's thumbnail;
            // nothing is loaded when the chosen path is empty.
            var imagePath = userEvent.thumbnail.toString()
            if (imageURL != "") {
                imagePath = imageURL
            }
            if (imagePath != "") {
                GlideApp.with(requireContext())
                    .load(imagePath)
                    .fitCenter()
                    .centerCrop()
                    .into(binding.thumbnailImage)
            }
        } else {
            binding.tvEventRowPreview.visibility = View.GONE
            binding.eventRowPreviewLayout.visibility = View.GONE
        }
        binding.btnAddImage.setOnClickListener {
            // From Android 13 (TIRAMISU) the media-read permissions replace the storage one; the
            // field stays swapped for later taps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = newPermissions
            }
            // With permission, the chooser opens at once; otherwise the answer arrives in
            // onRequestPermissionsResult, which opens the chooser on a grant.
            if (Utils.hasPermission(activity, *permission)) {
                showSelectPicDialog()
            } else {
                requestPermissions(permission, Constants.REQUEST_CODE_EXTERNAL_STORAGE)
            }
        }

        binding.btnSave.setOnClickListener {
            if (isImageSelected) {
                // The width and height are those read from the downscaled file in onImagePicked.
                viewModel.uploadImage(image, imageWidth, imageHeight)
                binding.uploadProgressContainer.visibility = View.VISIBLE
                // Completion is signalled by the view model publishing a new URL, which hides the
                // progress and leaves the screen; the URL an earlier screen's upload left in the
                // activity's view model is not this one's.
                val earlier = viewModel.imageURL.value
                // LiveData hands a new observer its current value as soon as the view lifecycle is
                // active, so without the comparison the old URL would close the screen at once.
                // The observer is tied to the view lifecycle and stops when the view is destroyed.
                viewModel.imageURL.observe(viewLifecycleOwner) {
                    if (it == earlier) return@observe
                    activity?.runOnUiThread {
                        binding.uploadProgressContainer.visibility = View.GONE
                        Utils.showSnackbar(activity, getString(R.string.image_successfully_saved))
                        activity?.onBackPressed()
                    }
                }
            } else
                Utils.showSnackbar(
                    requireContext(),
                    getString(R.string.please_select_an_image_to_upload)
                )
        }
        binding.btnCancel.setOnClickListener {
            activity?.onBackPressed()
        }

        NetworkService.Factory(this)
    }

    private fun showSelectPicDialog() {
        // The tapped item is matched by its label text, so the "Camera" branch below depends on
        // this exact string.
        val options = arrayOf<CharSequence>("Camera", "Gallery")

        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(resources.getString(R.string.select_from))
        builder.setItems(options) { dialog, item ->
            if (options[item] == "Camera") {
                // Camera permission is checked apart from storage; when it is missing, the result
                // handler opens the camera after a grant.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        Constants.REQUEST_CODE_CAMERA_PERMISSION
                    )
                } else {
                    selectfrom = "Camera"
                    EasyImage.openCamera(this, 7459)
                }
            } else {
                selectfrom = "Image"
                EasyImage.openGallery(this, 7458)
            }

        }
        val alert = builder.create()
        alert.show()
        Log.i("Slika", selectfrom)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.REQUEST_CODE_EXTERNAL_STORAGE -> {
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result; a granted entry opens the chooser.
                for ((i, permission) in permissions.withIndex()) {
                    val grantResult = grantResults[i]
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // After a denial, a false rationale flag means the system will no longer
                        // prompt, so a different message is shown than when asking again is still
                        // possible.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                            Utils.showSnackbar(activity, getString(R.string.permission_not_granted))
                        } else {
                            Utils.showSnackbar(
                                activity,
                                getString(R.string.storage_permission_required)
                            )
                        }
                    } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        showSelectPicDialog()
                    }
                }
            }
            Constants.REQUEST_CODE_CAMERA_PERMISSION -> { // If request is cancelled, the result arrays are empty.
                // Only a grant starts the camera; a denial or an empty result does nothing.
                if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) { // camera permission granted, open the camera
                    selectfrom = "Camera"
                    EasyImage.openCamera(this, 7459)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage reads the returned intent and reports the outcome through the callback object
        // below.
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            requireActivity(),
            object : DefaultCallback() {
                override fun onImagePickerError(
                    e: Exception,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {
                    Utils.showSnackbar(activity, getString(R.string.error_picking_image))
                    Log.e("app", "Error is :$e")
                }

                override fun onImagePicked(
                    imageFile: File,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {

                    // image first holds the raw picked file and is replaced by the downscaled file
                    // further down.
                    image = imageFile
                    val thumbnail = BitmapFactory.decodeFile(image.path)
                    val bytes = ByteArrayOutputStream()
                    // The MIME type is guessed from the file name's extension, not from the file's
                    // contents.
                    val type = URLConnection.guessContentTypeFromName(image.name)
                    // A file that doesn't decode, or of a type not listed, is a failed pick.
                    if (thumbnail == null || DownscaleImage.imageTypes.none { it.second == type }) {
                        Utils.showSnackbar(activity, getString(R.string.error_picking_image))
                        return
                    }
                    // Re-encode the bitmap in the format of the picked file
                    if (type == DownscaleImage.imageTypes[0].second) {
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes)
                        extension = DownscaleImage.imageTypes[0].first
                    } else if (type == DownscaleImage.imageTypes[1].second) {
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                        extension = DownscaleImage.imageTypes[1].first
                    } else if (type == DownscaleImage.imageTypes[2].second) {
                        extension = DownscaleImage.imageTypes[2].first
                        // The plain WEBP format is deprecated from API 30 (R), so the lossless
                        // variant is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            thumbnail.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, bytes)
                        } else {
                            thumbnail.compress(Bitmap.CompressFormat.WEBP, 100, bytes)
                        }
                    }

                    //Load compressed image
                    GlideApp.with(requireContext()).asBitmap().load(bytes.toByteArray()).into(binding.ivThumbnailImagePlaceholder)
                    // Both preview views show the re-encoded bytes rather than the original file.
                    GlideApp.with(requireContext()).asBitmap().load(bytes.toByteArray()).into(binding.thumbnailImage)
                    imageHeight = 0

                    //down-scale image
                    val downscaledImage = DownscaleImage().convertAndScale(
                        thumbnail!!,
                        bytes,
                        256,
                        type!!
                    )
                    image = downscaledImage
                    // Decoding the written file gives the real pixel size after downscaling, which
                    // uploadImage receives.
                    val decodedBitmap = BitmapFactory.decodeFile(image.path)
                    imageWidth = decodedBitmap.width
                    imageHeight = decodedBitmap.height
                    // extension is then taken from the downscaled file's name instead of the table
                    // entry set above.
                    extension = image.extension
                    isImageSelected = true
                }

                override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
                    super.onCanceled(source, type)
                    // A cancelled camera capture can leave a photo file behind, so it is deleted
                    // here.
                    if (source == EasyImage.ImageSource.CAMERA) {
                        val photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity)
                        photoFile?.delete()
                    }

                }
            })
    }

    /**
     * Example: 1,500,000 of 3,000,000 bytes shows "Uploaded 1464 KB of 2929 KB", because the KB
     * figures use integer division by 1024. The progress bar takes the raw byte counts as its max
     * and position.
     */
    override fun setUploadValues(bytesWritten: Long, contentLength: Long) {
        // Upload progress arrives off the main thread, so UI updates are posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            Log.i("Bytes_written", "Bytes written = $bytesWritten Of $contentLength")
            binding.pbVideoUpload.setMax(contentLength.toInt())
            binding.pbVideoUpload.setProgress(bytesWritten.toInt())
            binding.tvVideoUploadProgress.text =
                "Uploaded ${bytesWritten / 1024} KB of ${contentLength / 1024} KB"
        }
    }
}
