package com.evberio.fitsw.fragment.utility

import android.Manifest
import android.view.View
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
}
