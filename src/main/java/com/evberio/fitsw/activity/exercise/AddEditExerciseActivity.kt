/*
 * Runs one form for creating, editing and deleting a library exercise, and which of these it does
 * depends on whether the intent has an "id" extra. The upload screens are fragments on a back
 * stack that hide the form while they are open. They report back through view models scoped to
 * this activity, and the latest video URL and picture size stay in fields until save sends them.
 * Each create, update or delete goes through send, which finishes on success and otherwise shows
 * the server's message.
 */
package com.evberio.fitsw.activity.exercise

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.fragment.utility.ImageUploadFragment
import com.evberio.fitsw.fragment.utility.VideoUploadFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.exercise.ExerciseDataModel
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.repository.ExerciseRepository
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.ImageUploadViewModel
import com.evberio.fitsw.viewmodel.VideoUploadViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Adds an exercise to the library ("user"), or edits or deletes the one of "id": the fields the
 * exercise calls send, a demo video from the video upload screen and a preview picture from the image
 * upload screen. Returns RESULT_OK when the library changed.
 */
class AddEditExerciseActivity : BaseActivity() {
    private val disposable = CompositeDisposable()
    private var user: User? = null
    /**
     * hasExtra decides, so an id of 0 still means editing; null means a new exercise.
     */
    private var id: Int? = null
    /**
     * Set only by the upload view models' observers below; null until an upload reports.
     */
    private var demoVideo: String? = null
    private var previewSrc: String? = null
    private var previewWidth: Int? = null
    private var previewHeight: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_exercise)
        user = intent.getParcelableExtra("user")
        id = if (intent.hasExtra("id")) intent.getIntExtra("id", 0) else null
        // The upload screens cover the form until they go back.
        supportFragmentManager.addOnBackStackChangedListener {
            findViewById<View>(R.id.exerciseForm).visibility = if (supportFragmentManager.backStackEntryCount > 0) View.GONE else View.VISIBLE
        }
        // ViewModelProvider(this) gives the instances of this activity's scope, so results posted
        // to them arrive in these observers.
        ViewModelProvider(this)[VideoUploadViewModel::class.java].videoUrl.observe(this) { demoVideo = it }
        val images = ViewModelProvider(this)[ImageUploadViewModel::class.java]
        images.imageURL.observe(this) {
            previewSrc = it
            // Width and height are read when the URL arrives, so the view model must set them
            // before it posts imageURL.
            previewWidth = images.imageWidth
            previewHeight = images.imageHeight
        }
        findViewById<View>(R.id.btnDemoVideo).setOnClickListener { show(VideoUploadFragment().newInstance()) }
        findViewById<View>(R.id.btnPreviewPicture).setOnClickListener { show(ImageUploadFragment().newInstance()) }
        findViewById<View>(R.id.btnSaveExercise).setOnClickListener { save() }
        // The delete button and the load run only when editing. Editing needs the "user" extra,
        // since user!! throws without it.
        id?.let { id ->
            findViewById<View>(R.id.btnDeleteExercise).apply { visibility = View.VISIBLE }.setOnClickListener {
                AlertDialog.Builder(this).setMessage(R.string.are_you_sure_delete)
                    .setPositiveButton(R.string.delete) { _, _ -> send(ExerciseRepository.deleteExercise(user!!, id)) }
                    .setNegativeButton(R.string.cancel, null).show()
            }
            disposable.add(ExerciseRepository.getLibraryExercises(user!!, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> response.data?.exercises?.firstOrNull()?.let { fill(it) } ?: Utils.showSnackbar(this, response.message) },
                    { Utils.showSnackbar(this, getString(R.string.something_went_wrong)) }))
        }
    }

    private fun fill(exercise: ExerciseDataModel) {
        field(R.id.etExerciseName).setText(exercise.name)
        field(R.id.etMuscleGroupId).setText(exercise.muscle_group_id)
        field(R.id.etLevelId).setText(exercise.level_id)
        field(R.id.etLink).setText(exercise.link)
        field(R.id.etNotes).setText(exercise.notes)
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    /**
     * Trimmed, so a name of only spaces counts as empty and stops save.
     */
    private fun text(id: Int) = field(id).text.toString().trim()

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.exerciseFragmentContainer, fragment).addToBackStack(null).commit()
    }

    /** Sends the form; a new demo video or picture goes with it, else the stored ones stay. */
    private fun save() {
        val name = text(R.id.etExerciseName)
        if (name.isEmpty()) {
            Utils.showSnackbar(this, getString(R.string.exercise_name_needed))
            return
        }
        // Comma-separated ids. Parts that are not integers are dropped, and no valid id gives
        // null, e.g. "3, x,5" gives [3, 5] and "" gives null.
        val equipment = text(R.id.etEquipmentIds).split(",").mapNotNull { it.trim().toIntOrNull() }.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
        val muscleGroup = text(R.id.etMuscleGroupId)
        val level = text(R.id.etLevelId)
        // A non-null id picks updateExercise for that exercise; without one, createExercise adds a
        // new exercise with the same form values.
        send(id?.let { ExerciseRepository.updateExercise(user!!, name, it, muscleGroup, level, equipment, text(R.id.etLink), text(R.id.etNotes),
            1, demoVideo, null, null, previewSrc, previewWidth, previewHeight) }
            ?: ExerciseRepository.createExercise(user!!, name, muscleGroup, level, equipment, text(R.id.etLink), text(R.id.etNotes),
                "1", demoVideo, previewSrc, previewWidth, previewHeight))
    }

    private fun send(call: Single<ApiResponse<ExerciseDataModel>>) {
        // Delete, update and create all end here; only success is read, and the returned exercise
        // is not used.
        disposable.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") {
                    // RESULT_OK is set only when success is "1"; a failure keeps the screen open
                    // with its input for another try.
                    setResult(RESULT_OK)
                    finish()
                } else Utils.showSnackbar(this, response.message)
            }, { Utils.showSnackbar(this, getString(R.string.something_went_wrong)) }))
    }

    override fun onDestroy() {
        // Disposing cancels any call still running, so its answer never reaches a destroyed
        // screen.
        disposable.dispose()
        super.onDestroy()
    }
}
