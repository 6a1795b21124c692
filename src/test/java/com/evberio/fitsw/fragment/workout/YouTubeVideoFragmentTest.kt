package com.evberio.fitsw.fragment.workout

import android.view.View
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class YouTubeVideoFragmentTest {

    private fun open(videoId: String): View {
        val home = TestBackend.openHome(TestBackend.newAccount())
        val video = YouTubeVideoFragment.newInstance(videoId)
        home.replaceFragment(video, "Video")
        awaitMain { video.view != null }
        return video.requireView()
    }

    @Test
    fun theGivenVideoIsPlayedAndTheProgressGoesWhenThePlayerIsReady() {
        val view = open("Xy12abC")
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNotNull(view.findViewById<View>(R.id.youtubePV).withText("Xy12abC"))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.youtubeLayout).visibility)
        assertFalse(view.findViewById<View>(R.id.tvAlternateMessage).isShown)
    }

    @Test
    fun anEmptyIdShowsTheMessage() {
        val view = open("")
        assertNotNull(view.findViewById<View>(R.id.tvAlternateMessage).withText(view.context.getString(R.string.nothing_to_show)))
        assertFalse(view.findViewById<View>(R.id.youtubeLayout).isShown)
    }

    @Test
    fun aBlankIdSaysSomethingWentWrongWithoutLeavingTheProgress() {
        val view = open("   ")
        assertEquals(view.context.getString(com.evberio.fitsw.R.string.something_went_wrong), snackbarText(view.context as android.app.Activity))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
