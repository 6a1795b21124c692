package com.evberio.fitsw.fragment.utility

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.signedInHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageUploadFragmentTest {

    private val signedIn = signedInHome("trainer").also { forgetFileProviderRoots() }
    private val home = signedIn.second
    private val uploads = TestBackend.backend.uploads.state(signedIn.first).uploads

    private fun open(fragment: ImageUploadFragment): ImageUploadFragment {
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        home.replaceFragment(fragment, "Image")
        awaitMain { fragment.isResumed }
        return fragment
    }

    @Test
    fun editModeShowsTheEventAndSavingWithoutAPickUploadsNothing() {
        val screen = open(ImageUploadFragment().newInstance(UserEvent("Leg day", "10:30", "2024-03-05", "")))

        assertEquals(View.VISIBLE, screen.binding.eventRowPreviewLayout.visibility)
        assertEquals("Leg day", screen.binding.goalName.text.toString())
        assertEquals("10:30", screen.binding.goalTitle.text.toString())
        assertEquals("Mar 5, 2024", screen.binding.goalId.text.toString())
        screen.binding.btnSave.performClick()
        assertTrue(screen.isResumed)
        assertTrue(uploads.isEmpty())
    }

    @Test
    fun aGalleryPickIsPreviewedDownscaledAndSavedThenTheScreenCloses() {
        val screen = open(ImageUploadFragment().newInstance())
        val picture = File(home.cacheDir, "meal.png")
        picture.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        fun ImageUploadFragment.pickAndSave() {
            binding.btnAddImage.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
            val pick = shadowOf(home).nextStartedActivityForResult
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            awaitMain { binding.thumbnailImage.drawable != null }
            binding.btnSave.performClick()
        }
        screen.pickAndSave()
        awaitMain { !screen.isAdded } // saved, back leaves the screen

        val sent = BitmapFactory.decodeByteArray(uploads[0].bytes, 0, uploads[0].bytes!!.size)
        assertEquals(listOf(256, 171, "image/jpeg"), listOf(sent.width, sent.height, uploads[0].contentType)) // a file:// pick has no type: named .jpg

        // Opened again, its save waits for its own upload, not the URL the first one left.
        val again = open(ImageUploadFragment().newInstance())
        again.pickAndSave()
        assertEquals(View.VISIBLE, again.binding.uploadProgressContainer.visibility)
        awaitMain { !again.isAdded }
        assertEquals(2, uploads.size)
    }
}
