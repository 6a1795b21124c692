/*
 * Adds a progress picture through NewPicturePresenter, with the activity acting as its
 * INewPictureView. Setup builds the presenter from the intent extras, fills in today's date, keeps
 * the upload button disabled and asks the presenter whether a picture may be added; the
 * presenter's can_be_added answer then enables or disables upload. Picking goes from the select
 * button to the presenter, to the camera-or-gallery pop-up, to EasyImage, and back through
 * onActivityResult to the presenter, which calls show_picture. The picked flag is set by
 * show_picture and show_select_picture_container and read by the upload click. A finished upload
 * ends the screen with RESULT_OK.
 */
package com.evberio.fitsw.activity.picture

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.app.AlertDialog
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.User
import com.evberio.fitsw.presenters.NewPicturePresenter
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.INewPictureView
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Adds a progress picture (extras userData, clickedClient): pick it from the camera or the gallery, date and caption it, upload it. */
class NewPictureActivity : BaseActivity(), INewPictureView {

    private lateinit var presenter: NewPicturePresenter
    /**
     * Lazy, so the dialog is built on its first show or dismiss call.
     */
    private val progress by lazy { Utils.progressDialog(this) }
    /**
     * True only after show_picture; the upload click checks it so nothing is sent before a picture
     * is shown.
     */
    private var picked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_picture)
        initToolbar(getString(R.string.add_picture), null)
        initBackButton()
        // A missing clickedClient becomes an empty string, while userData is passed on as it is,
        // possibly null.
        presenter = NewPicturePresenter(this, this, intent.getParcelableExtra<User>("userData"), intent.getStringExtra("clickedClient") ?: "")
        // Today's date as year-month-day digits; Locale.US keeps the digits ASCII whatever the
        // device locale is.
        findViewById<EditText>(R.id.etDate).setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        findViewById<View>(R.id.btnSelectPicture).setOnClickListener { presenter.on_select_picture_click() }
        findViewById<View>(R.id.btnRetake).setOnClickListener { presenter.on_retake_clicked() }
        findViewById<View>(R.id.btnUpload).setOnClickListener {
            // Sends the trimmed date and caption, with 0 and null for the remaining two arguments.
            if (picked) presenter.upload_picture(findViewById<EditText>(R.id.etDate).text.toString().trim(),
                findViewById<EditText>(R.id.etCaption).text.toString().trim(), 0, null)
            else Utils.showSnackbar(this, getString(R.string.select_picture))
        }
        // Stays disabled until the presenter answers through can_be_added.
        findViewById<View>(R.id.btnUpload).isEnabled = false
        presenter.checkIfPicCanBeAdded()
    }

    // The gallery and the camera hand the picture over through EasyImage, which needs no storage permission.
    override fun ask_storage_permission() = presenter.permission_granted()

    override fun show_select_picture_pop_up() {
        // Item 0 is the camera and item 1 the gallery; the 0 handed to EasyImage comes back as
        // type in onImagePicked.
        AlertDialog.Builder(this).setItems(arrayOf(getString(R.string.camera), getString(R.string.gallery))) { _, which ->
            if (which == 0) EasyImage.openCamera(this, 0) else EasyImage.openGallery(this, 0)
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picked image reaches the presenter; other outcomes keep DefaultCallback's
        // handlers.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int) {
                // A camera shot is reported as PICTURE_SELECTED_CAMERA, and any other source as
                // PICTURE_SELECTED_IMAGE.
                presenter.on_picture_selected(if (source == EasyImage.ImageSource.CAMERA) NewPicturePresenter.PICTURE_SELECTED_CAMERA
                    else NewPicturePresenter.PICTURE_SELECTED_IMAGE, imageFile)
            }
        })
    }

    override fun show_picture(image: File) {
        picked = true
        GlideApp.with(this).load(image).into(findViewById<ImageView>(R.id.ivPicture))
        findViewById<View>(R.id.ivPicture).visibility = View.VISIBLE
        findViewById<View>(R.id.btnSelectPicture).visibility = View.GONE
    }

    override fun show_select_picture_container() {
        picked = false
        findViewById<View>(R.id.ivPicture).visibility = View.GONE
        findViewById<View>(R.id.btnSelectPicture).visibility = View.VISIBLE
    }

    override fun show_dialog() = progress.show()

    override fun hide_dialog() = progress.dismiss()

    /**
     * RESULT_OK tells the caller that a picture was added.
     */
    override fun onAdded() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The message is not shown; only the enabled state of upload follows the answer.
     */
    override fun can_be_added(canBeAdded: Boolean, message: String) {
        findViewById<View>(R.id.btnUpload).isEnabled = canBeAdded
    }
}
