/*
 * Shows one picture and hands every action to PictureDetailPresenter, with the activity acting as
 * its IPictureDetailView. Setup reads the picture from the extras, loads it, and fills the date
 * and caption fields, which the save button sends back trimmed. Delete goes to the presenter,
 * which asks for confirmation through showDeleteConfirmation; its OK button then calls delete.
 * Update and delete both end in done, and errors appear as snackbars.
 */
package com.evberio.fitsw.activity.picture

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.model.User
import com.evberio.fitsw.presenters.PictureDetailPresenter
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.IPictureDetailView
import me.drakeet.materialdialog.MaterialDialog

/**
 * One progress or comparison picture (extras imgData, userData, clickedClient, hostScreen
 * "progressPicture" or "comparisonPic"): edit its date and caption, delete it, save it to the device.
 * A change or a deletion ends the screen with RESULT_OK and the presenter's key as the action.
 */
class PictureDetailActivity : BaseActivity(), IPictureDetailView {

    private lateinit var presenter: PictureDetailPresenter
    private val progress by lazy { Utils.progressDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_detail)
        // The non-null cast throws if imgData is missing or of another type.
        val picture = intent.getSerializableExtra("imgData") as ListClientPicture.ClientPicture
        initToolbar(picture.shortDate ?: "", null)
        initBackButton()
        // clickedClient may be null; a missing hostScreen defaults to "progressPicture".
        presenter = PictureDetailPresenter(this, this, intent.getParcelableExtra<User>("userData"), picture,
            intent.getStringExtra("clickedClient"), intent.getStringExtra("hostScreen") ?: "progressPicture")
        // If the picture fails to load, ic_profile is shown.
        GlideApp.with(this).load(picture.url).error(R.drawable.ic_profile).into(findViewById<ImageView>(R.id.ivPicture))
        val date = findViewById<EditText>(R.id.etDate).apply { setText(picture.shortDate) }
        val caption = findViewById<EditText>(R.id.etCaption).apply { setText(picture.caption) }
        findViewById<android.view.View>(R.id.btnSave).setOnClickListener {
            presenter.updateProgressImage(date.text.toString().trim(), caption.text.toString().trim())
        }
        findViewById<android.view.View>(R.id.btnDelete).setOnClickListener { presenter.onDeleteClicked() }
        findViewById<android.view.View>(R.id.btnSaveToDisk).setOnClickListener { presenter.save_image_to_disk() }
    }

    override fun showDeleteConfirmation() {
        val dialog = MaterialDialog(this)
        dialog.setTitle(getString(R.string.alert))
        dialog.setMessage(getString(R.string.are_you_sure_delete))
        // The dialog is dismissed before the presenter starts the deletion; cancel only dismisses
        // it.
        dialog.setPositiveButton(getString(R.string.ok)) {
            dialog.dismiss()
            presenter.delete()
        }
        dialog.setNegativeButton(getString(R.string.cancel)) { dialog.dismiss() }
        dialog.show()
    }

    override fun showProgress() = progress.show()

    override fun hideProgress() = progress.dismiss()

    override fun onPictureUpdated(key: String) = done(key)

    override fun onDeleted(key: String) = done(key)

    private fun done(key: String) {
        // The key becomes the result Intent's action, so the caller can tell an update from a
        // deletion.
        setResult(RESULT_OK, Intent(key))
        finish()
    }

    /**
     * The request name is ignored; only the message is shown.
     */
    override fun onError(request: String, message: String) = Utils.showSnackbar(this, message)

    override fun onInvalidResponse(request: String, message: String) = Utils.showSnackbar(this, message)

    /**
     * Finishes without setting a result.
     */
    override fun close() = finish()

    // The picture goes into the device's public Pictures folder, which needs no runtime permission
    // on the API levels the app builds for.
    override fun ask_storage_permission() = presenter.permission_granted()

    override fun on_picture_saved() = Utils.showSnackbar(this, getString(R.string.picture_saved))
}
