/*
 * Exercises the trainer's exercise library end to end against the stub backend. A stored exercise
 * is seeded into the per-account program state, and the library list is opened from the drawer.
 * AddEditExerciseActivity is built by hand with Robolectric from the intents the library starts.
 * Extension helpers type into fields, click and idle, and pick a file through the upload screen's
 * Gallery choice by feeding back an activity result. edit hands the editor's result back to the
 * home activity before the refreshed list is checked. The tests cover adding with uploads, editing
 * and deleting, the picture screen's error and progress paths, and the demo video limits.
 */
package com.evberio.fitsw.fragment.workout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.exercise.AddEditExerciseActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.fragment.messages.clickDialogItem
import com.evberio.fitsw.fragment.utility.ImageUploadFragment
import com.evberio.fitsw.tapDrawer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ProgramRoutes
import java.io.File
import androidx.core.content.FileProvider

@RunWith(RobolectricTestRunner::class)
class ExerciseLibraryTest {
    /**
     * Each test instance gets its own trainer account, and state and uploads are that account's
     * live backend collections, so later reads see what the app changed.
     */
    private val account = TestBackend.newAccount("trainer")
    private val state = TestBackend.backend.programs.state(account)
    private val uploads = TestBackend.backend.uploads.state(account).uploads
    private lateinit var home: HomeScreenActivity
    private lateinit var list: ListView

    /** Signs the trainer in and opens the exercise library from the drawer, with one exercise stored. */
    private fun openLibrary() {
        state.exercises.add(ProgramRoutes.row("id", "name", "Squat", "muscle_group_id", "1", "level_id", "1"))
        home = TestBackend.openHome(account).also { forgetFileProviderRoots() }.tapDrawer(8, 10)
        awaitMain { home.findViewById<ListView>(android.R.id.list)?.adapter?.count == 1 }
        list = home.findViewById(android.R.id.list)
    }

    private fun names() = (0 until list.adapter.count).map { list.adapter.getItem(it) }

    /** Opens the exercise screen as the library does, and returns it when it has finished, its result delivered. */
    private fun edit(open: () -> Unit, use: (AddEditExerciseActivity) -> Unit) {
        open()
        // The intent the library started for a result is replayed into a built editor; once the
        // editor finishes, its result code and data go back to home as if the framework had
        // delivered them.
        val started = shadowOf(home).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(AddEditExerciseActivity::class.java, started.intent).setup().get()
        use(editor)
        awaitMain { editor.isFinishing }
        shadowOf(home).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    private fun AddEditExerciseActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun AddEditExerciseActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click runs the fragment transactions and posted work the click queued,
        // so the next assertion sees the new screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the add-exercise screen from the library, and leaves it open. */
    private fun adding(): AddEditExerciseActivity {
        openLibrary()
        home.findViewById<View>(R.id.btnAddExercise).performClick()
        return Robolectric.buildActivity(AddEditExerciseActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
    }

    /** Picks the file in the upload screen's camera/gallery dialog, as the user does. */
    private fun AddEditExerciseActivity.pick(file: File, add: Int, uri: Uri = Uri.fromFile(file)) {
        // The upload screen opens a camera or gallery dialog; choosing "Gallery" starts a picker
        // for a result, answered here with RESULT_OK and the given uri, by default the file's own
        // file URI.
        click(add)
        clickDialogItem("Gallery")
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks and saves; the screen shows its upload's progress and goes back once that upload is done. */
    private fun AddEditExerciseActivity.pickAndSave(file: File, add: Int) {
        pick(file, add)
        findViewById<View>(R.id.btnSave).performClick()
        // Checked right after the save click and before any idling, so the progress view must be
        // visible while the upload is still running; the wait below ends when the upload screen
        // has left the back stack.
        assertEquals(View.VISIBLE, findViewById<View>(R.id.uploadProgressContainer)?.visibility) // not gone at once
        awaitMain { supportFragmentManager.backStackEntryCount == 0 }
    }

    /**
     * The file is kb × 1024 zero bytes, so video(2100) is 2,150,400 bytes, above 2 × 1024 × 1024 =
     * 2,097,152, while 500 and 300 stay under.
     */
    private fun video(kb: Int) = File(home.cacheDir, "clip$kb.mp4").apply { writeBytes(ByteArray(kb * 1024)) }

    /**
     * Writes a 600 by 400 PNG and grants the media read permissions.
     */
    private fun picture() = File(home.cacheDir, "squat.png").apply {
        outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    @Test
    fun exercisesAreAddedWithADemoVideoAndAPreviewPictureEditedAndDeleted() {
        openLibrary()
        edit({ home.findViewById<View>(R.id.btnAddExercise).performClick() }) { editor ->
            editor.click(R.id.btnSaveExercise)
            assertEquals(editor.getString(R.string.exercise_name_needed), snackbarText(editor))
            editor.type(R.id.etExerciseName, "Lunge")
            editor.type(R.id.etMuscleGroupId, "3")
            editor.type(R.id.etLevelId, "2")
            editor.type(R.id.etEquipmentIds, "4, 5")
            editor.type(R.id.etNotes, "Knee over ankle")
            editor.click(R.id.btnDemoVideo)
            awaitMain { editor.findViewById<TextView>(R.id.tvUploadVideoRemaining)?.text == "Videos remaining: 2" }
            editor.pickAndSave(video(500), R.id.btnAddVideo)
            // Each screen opened again in the same editor waits for its own upload, not the URL the first one left.
            editor.click(R.id.btnDemoVideo)
            editor.pickAndSave(video(300), R.id.btnAddVideo)
            assertEquals("Video saved", snackbarText(editor))
            repeat(2) {
                editor.click(R.id.btnPreviewPicture)
                editor.pickAndSave(picture(), R.id.btnAddImage)
            }
            editor.click(R.id.btnSaveExercise)
        }
        awaitMain { list.adapter.count == 2 }
        val lunge = state.exercises[1]
        // "4, 5" is stored as "4,5" without the space; 256 by 171 keeps the picture's 600 by 400
        // ratio, since 256 × 400 / 600 ≈ 170.7, which rounds to 171.
        assertEquals(listOf("Lunge", "3", "2", "4,5", "Knee over ankle", "256", "171"),
            listOf("name", "muscle_group_id", "level_id", "equipment_ids", "notes", "preview_width", "preview_height").map { lunge[it] })
        // Uploads come in the order video, video, picture, picture, so indices 1 and 3 are the
        // second of each kind, the ones whose file names the exercise keeps.
        assertEquals(listOf(1, 3).map { uploads[it].path.substringAfterLast('/') }, listOf("demo_video", "preview_src").map { (lunge[it] as String).substringAfterLast('/') })
        // Four uploads were made, and the backend's remaining demo video count went from the 2 the
        // screen showed to 1.
        assertEquals(listOf(4, 1), listOf(uploads.size, state.remainingDemoVideos))

        edit({ list.performItemClick(null, 1, 0) }) { editor ->
            awaitMain { editor.findViewById<EditText>(R.id.etExerciseName).text.toString() == "Lunge" }
            editor.type(R.id.etExerciseName, "Walking lunge")
            editor.click(R.id.btnSaveExercise)
        }
        awaitMain { names() == listOf("Squat", "Walking lunge") }
        assertEquals(listOf("Walking lunge", "Knee over ankle"), listOf(lunge["name"], lunge["notes"]))

        edit({ list.performItemClick(null, 0, 0) }) { editor ->
            awaitMain { editor.findViewById<EditText>(R.id.etExerciseName).text.toString() == "Squat" }
            editor.click(R.id.btnDeleteExercise)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        awaitMain { names() == listOf("Walking lunge") }
        assertEquals(listOf("Walking lunge"), state.exercises.map { it["name"] })
    }

    @Test
    fun thePictureScreenReopenedAfterCancelShowsItsUploadsProgress() {
        val editor = adding()
        editor.click(R.id.btnPreviewPicture)
        editor.click(R.id.btnCancel)
        // Cancel pops the picture screen and leaves the back stack empty; reopening it gives the
        // screen whose progress views are read at the end.
        assertEquals(0, editor.supportFragmentManager.backStackEntryCount)
        editor.click(R.id.btnPreviewPicture)
        val screen = editor.supportFragmentManager.findFragmentById(R.id.exerciseFragmentContainer) as ImageUploadFragment
        editor.click(R.id.btnSave)
        assertEquals(editor.getString(R.string.please_select_an_image_to_upload), snackbarText(editor))

        val picture = picture()
        val heic = File(home.externalCacheDir, "squat.heic").apply { writeBytes(picture.readBytes()) }
        // A .heic file served through the FileProvider authority is refused with the picking-error
        // snackbar, and no upload is made, as the single upload checked below shows.
        editor.pick(heic, R.id.btnAddImage, FileProvider.getUriForFile(home, "${home.packageName}.easyphotopicker.fileprovider", heic))
        assertEquals(editor.getString(R.string.error_picking_image), snackbarText(editor))
        editor.pickAndSave(picture, R.id.btnAddImage)
        val size = uploads.single().bytes.size
        // The progress max and value both equal the uploaded byte count, and the label uses whole
        // kilobytes by integer division, so 5,000 bytes would read "Uploaded 4 KB of 4 KB".
        assertEquals(listOf(size, size, "Uploaded ${size / 1024} KB of ${size / 1024} KB"),
            listOf(screen.binding.pbVideoUpload.max, screen.binding.pbVideoUpload.progress, screen.binding.tvVideoUploadProgress.text.toString()))
    }

    @Test
    fun aDemoVideoOver2MbOrWithNoUploadsLeftIsNotUploaded() {
        val editor = adding()
        fun dialogShows(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.withText(text) != null
        editor.click(R.id.btnDemoVideo)
        awaitMain { editor.findViewById<TextView>(R.id.tvUploadVideoRemaining).text == "Videos remaining: 2" }
        editor.pick(video(2100), R.id.btnAddVideo)
        editor.click(R.id.btnSave)
        assertTrue(dialogShows("The video is larger than 2 MB. Choose another?"))

        // With the backend counter set to 0 before the video screen reopens, it shows "Videos
        // remaining: 0" and refuses the save, so the test ends with no upload at all.
        state.remainingDemoVideos = 0
        editor.click(R.id.btnCancel)
        editor.click(R.id.btnDemoVideo)
        awaitMain { editor.findViewById<TextView>(R.id.tvUploadVideoRemaining).text == "Videos remaining: 0" }
        editor.pick(video(100), R.id.btnAddVideo)
        editor.click(R.id.btnSave)
        assertTrue(dialogShows("You have no video uploads left."))
        assertTrue(uploads.isEmpty())
    }
}
