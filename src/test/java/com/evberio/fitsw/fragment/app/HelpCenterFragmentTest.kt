/*
 * Opens the help center on a home screen backed by the test backend and checks its links, its
 * embedded welcome video and its feedback dialog. openHelpCenter builds the fragment for the
 * stored user and waits for it to resume. player finds the video fragment in the child container,
 * and opened reads the next started activity only when it is a view intent. Tests read the
 * account's help state on the backend to see what was sent, such as the onboarding flag and
 * feedback texts. They change the stored secret key and the onboarding flag before opening to
 * check how the video is set up.
 */
package com.evberio.fitsw.fragment.app

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.PrefManager
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class HelpCenterFragmentTest {

    /**
     * Returns only after the fragment has resumed, so callers can use its view at once.
     */
    private fun openHelpCenter(home: HomeScreenActivity): HelpCenterFragment {
        val fragment = HelpCenterFragment.newInstance(PrefManager.getInstance(home).user)
        home.replaceFragment(fragment, home.getString(R.string.help_center))
        awaitMain { fragment.isResumed }
        return fragment
    }

    /**
     * Null until the fragment has added the player to its child manager, so callers wait on it
     * before reading its fields.
     */
    private fun player(fragment: HelpCenterFragment) =
        fragment.childFragmentManager.findFragmentById(R.id.welcomeVideoFL) as YouTubePlayerSupportFragmentX?

    private fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun theHelpCenterOpensTheBackendsLinksPlaysTheWelcomeVideoOnceAndSendsFeedback() {
        val account = TestBackend.newAccount()
        val home = openHome(account)
        val fragment = openHelpCenter(home)
        val state = TestBackend.backend.help.state(account)

        // Waits both for a video id on the player and for the backend's onboarding flag to reach
        // 0.
        awaitMain { player(fragment)?.videoId != null && state.showOnboarding == 0 }
        assertEquals(stubserver.HelpRoutes.WELCOME_VIDEO, player(fragment)!!.videoId)
        // With onboarding still pending when the screen opened, the video plays; in the second
        // test, where onboarding is already over, it is not playing.
        assertTrue(player(fragment)!!.isPlaying)
        // The player is given the secret key already stored in preferences.
        assertEquals(PrefManager.getInstance(home).secretKey, player(fragment)!!.key)

        val view = fragment.requireView()
        // Each click starts a view intent, and opened consumes it, so each assertion sees only the
        // intent from the click just before it.
        view.findViewById<android.view.View>(R.id.tvHelpCenter).performClick()
        assertEquals(stubserver.HelpRoutes.HELP_LINK, opened(home))
        view.findViewById<android.view.View>(R.id.tvFAQ).performClick()
        assertEquals(stubserver.HelpRoutes.FAQ_LINK, opened(home))
        view.findViewById<android.view.View>(R.id.ivWelcomeLink).performClick()
        assertEquals(stubserver.HelpRoutes.WELCOME_LINK, opened(home))
        view.findViewById<android.view.View>(R.id.tvPrivacyPolicy).performClick()
        assertEquals("https://www.trainerhub.example/privacy/", opened(home))

        view.findViewById<android.view.View>(R.id.tvFeedbackLink).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The leading and trailing spaces are trimmed and the newline becomes a break tag in what
        // the backend receives.
        dialog.findViewById<EditText>(R.id.et_feedback)!!.setText("  Great app\nthanks ")
        dialog.findViewById<Button>(R.id.done_feedback)!!.performClick()
        awaitMain { state.feedback.isNotEmpty() }
        assertEquals(listOf("Great app<br />thanks 3.26-samplestudio"), state.feedback)
        assertTrue(!dialog.isShowing)
        // A flag in the package-named preferences records that feedback was sent; it is written
        // asynchronously, so the test waits for it.
        awaitMain { home.getSharedPreferences(home.packageName, 0).getBoolean("sent_feedback", false) }
    }

    @Test
    fun withoutAStoredKeyTheVideoGetsTheKeyFromTheBackendAndOnlyCuesOnceOnboardingIsOver() {
        val account = TestBackend.newAccount()
        // Onboarding is marked over before the home opens, so the video should be cued but not
        // played.
        TestBackend.backend.help.state(account).showOnboarding = 0
        val home = openHome(account)
        // Keeps the key from this login before deleting it, so the test can compare it with the
        // key the player gets later.
        val key = PrefManager.getInstance(home).secretKey
        // With no stored key the fragment must get one from the backend; commit writes it at once,
        // before the help center opens.
        home.getSharedPreferences(Constants.APP_PREFERENCES, 0).edit().remove("secret_key").commit()

        val fragment = openHelpCenter(home)

        awaitMain { player(fragment)?.videoId != null }
        assertEquals(key, player(fragment)!!.key)
        assertTrue(!player(fragment)!!.isPlaying)
    }

    @Test
    fun emptyFeedbackIsRefusedAndTheDialogStays() {
        val account = TestBackend.newAccount()
        val fragment = openHelpCenter(openHome(account))

        fragment.requireView().findViewById<android.view.View>(R.id.tvFeedbackLink).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only whitespace, which is empty once trimmed.
        dialog.findViewById<EditText>(R.id.et_feedback)!!.setText(" \n ")
        dialog.findViewById<Button>(R.id.done_feedback)!!.performClick()
        // Lets any posted work run, so a send would already show on the backend if one had
        // happened.
        awaitMain { true }

        // A refused send leaves the dialog open, and nothing reaches the backend.
        assertTrue(dialog.isShowing)
        assertTrue(TestBackend.backend.help.state(account).feedback.isEmpty())
    }
}
