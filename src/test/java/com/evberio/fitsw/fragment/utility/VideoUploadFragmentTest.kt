package com.evberio.fitsw.fragment.utility

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.fragment.messages.clickDialogItem
import com.evberio.fitsw.model.revamped.Exercise
import com.evberio.fitsw.signedInHome
import com.evberio.fitsw.viewmodel.VideoUploadViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoUploadFragmentTest {

    private val signedIn = signedInHome("trainer")
    private val home = signedIn.second
    private val uploads = TestBackend.backend.uploads.state(signedIn.first).uploads
    private val videos = TestBackend.backend.programs.state(signedIn.first)

    private fun open(fragment: VideoUploadFragment): VideoUploadFragment {
        home.replaceFragment(fragment, "Video")
        awaitMain { fragment.isResumed }
        return fragment
    }

    /** Picks the file from the gallery through the screen's add button. */
    private fun VideoUploadFragment.pick(file: File) {
        requireView().findViewById<View>(R.id.btnAddVideo).performClick()
        clickDialogItem("Gallery")
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals("video/*", pick.intent.type)
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun video(kb: Int) = File(home.cacheDir, "clip$kb.mp4").apply { writeBytes(ByteArray(kb * 1024) { it.toByte() }) }

    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.withText(text) != null

    @Test
    fun aDemoVideoWithinTheLimitsIsUploaded() {
        val screen = open(VideoUploadFragment().newInstance())
        awaitMain { screen.requireView().findViewById<TextView>(R.id.tvUploadVideoRemaining).text == "Videos remaining: 2" }

        screen.pick(video(1500))
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.uploadVideoView).visibility)
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()

        awaitMain { snackbarText(home) == "Video saved" }
        assertEquals(1500 * 1024, uploads.single().bytes.size)
        assertEquals(uploads.single().path.substringAfterLast('/'),
            ViewModelProvider(home)[VideoUploadViewModel::class.java].videoUrl.value!!.substringAfterLast('/'))

        // Opened again, its save waits for its own upload, not the URL the first one left.
        awaitMain { !screen.isAdded }
        val again = open(VideoUploadFragment().newInstance())
        again.pick(video(100))
        again.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertEquals(View.VISIBLE, again.requireView().findViewById<View>(R.id.uploadProgressContainer).visibility)
        awaitMain { !again.isAdded }
        assertEquals(2, uploads.size)
    }

    @Test
    fun aVideoOver2MbOrWithNoUploadsLeftIsNotUploaded() {
        val screen = open(VideoUploadFragment().newInstance())
        awaitMain { screen.requireView().findViewById<TextView>(R.id.tvUploadVideoRemaining).text == "Videos remaining: 2" }
        screen.pick(video(2100))
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertTrue(dialogShows("The video is larger than 2 MB. Choose another?"))

        videos.remainingDemoVideos = 0
        val again = open(VideoUploadFragment().newInstance())
        awaitMain { again.requireView().findViewById<TextView>(R.id.tvUploadVideoRemaining).text == "Videos remaining: 0" }
        again.pick(video(100))
        again.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertTrue(dialogShows("You have no video uploads left."))
        assertTrue(uploads.isEmpty())
    }

    @Test
    fun aSetsResultVideoIsUploadedIntoThatSetButNotOneOver62Seconds() {
        val exercise = Exercise("Squat", "exercise", "0", "0", null, 0, listOf(Exercise.SetData(), Exercise.SetData()), id = 7)
        val screen = open(VideoUploadFragment().newInstance(true, exercise, 1))
        val sets = screen.requireView().findViewById<android.widget.Spinner>(R.id.spSets)
        assertEquals(listOf("Set 1", "Set 2"), (0 until sets.adapter.count).map { sets.adapter.getItem(it) })
        assertEquals(1, sets.selectedItemPosition)

        val long = video(100)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(home, Uri.fromFile(long)), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000")
        screen.pick(long)
        assertTrue(dialogShows(home.getString(R.string.video_duration_exceeded)))
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertTrue(uploads.isEmpty())

        screen.pick(video(300))
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        val result = ViewModelProvider(home)[VideoUploadViewModel::class.java].videoUrlAndSet
        awaitMain { result.value != null }
        assertEquals(1, result.value!!.third)
        assertEquals(result.value!!.first, result.value!!.second.set_data[1].resultVideoUrl)
        assertEquals(300 * 1024, uploads.single().bytes.size)
    }
}
