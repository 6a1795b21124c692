/*
 * Opens YouTubeVideoFragment in a fresh home activity for a given video id and checks what its
 * view shows. A real id shows the player, an empty one the nothing-to-show message, and a blank
 * one a something-went-wrong snackbar. The last test reaches the player through the on-demand
 * screens by clicking a video. It then goes back with the player's back button and checks that the
 * same videos fragment returns and can open the other video.
 */
package com.evberio.fitsw.fragment.workout

import android.view.View
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.fragment.ondemand.OnDemandVideosFragment
import com.evberio.fitsw.fragment.programs.rows
import com.evberio.fitsw.shown
import com.evberio.fitsw.tapDrawer
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertSame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class YouTubeVideoFragmentTest {

    /**
     * Each call signs in a new account; the returned view is the fragment's own root, once it
     * exists.
     */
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
        // The wait ends when the latest dialog, the progress shown while the player gets ready, is
        // no longer showing.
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
        // Three spaces are blank but not empty, which takes the error path rather than the message
        // path, and the progress dialog is still dismissed.
        val view = open("   ")
        assertEquals(view.context.getString(com.evberio.fitsw.R.string.something_went_wrong), snackbarText(view.context as android.app.Activity))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun itsBackButtonShowsTheVideosAgainWhichPlayAnother() {
        val account = TestBackend.newAccount().apply { menu = null }
        TestBackend.backend.content.state(account).apply {
            // The two links use the long "watch?v=" form and the short youtu.be form; the final
            // assertion shows that the id "yoga2" from the short one reaches the fragment's
            // arguments.
            addVideo(1, 11, "Morning yoga", "https://www.youtube.com/watch?v=yoga1", 10)
            addVideo(1, 12, "Power yoga", "https://youtu.be/yoga2", 45)
        }
        val home = TestBackend.openHome(account).tapDrawer(8, 11)
        val categories = home.shown!!.requireView().findViewById<RecyclerView>(R.id.rvItems)
        awaitMain { rows(categories).size == 1 }
        categories.getChildAt(0).findViewById<View>(R.id.contentCL).performClick()
        val videos = home.shown as OnDemandVideosFragment
        fun list() = rows(videos.requireView().findViewById(R.id.recycler))
        awaitMain { list().size == 2 }

        list()[0].findViewById<View>(R.id.cardContentCL).performClick()
        home.shown!!.requireView().findViewById<View>(R.id.btnBack).performClick()
        // assertSame shows that the back button restores the same OnDemandVideosFragment instance
        // rather than a new one.
        assertSame(videos, home.shown)
        awaitMain { list().size == 2 }
        list()[1].findViewById<View>(R.id.cardContentCL).performClick()
        assertEquals("yoga2", (home.shown as YouTubeVideoFragment).requireArguments().getString("on_demand_video"))
    }
}
