/*
 * Drives the feedback prompt dialog on a home screen under Robolectric, checking when it appears
 * and where each button leads. The first test opens screens with replaceFragment and expects the
 * prompt on the fifteenth. It then takes the negative path to the written-feedback step and reads
 * what the test backend received for the account. The second test writes the last-shown timestamp
 * into the app preferences and calls ReviewsUtil.launchFeedbackFlow directly. It checks that the
 * listener is counted whether the prompt is skipped or shown, and that rating stores a flag
 * against showing it again.
 */
package com.evberio.fitsw.fragment.app

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.model.OnCompleteListener
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.ReviewsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackPromptDialogFragmentTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place the stored last-shown timestamp
     * relative to now.
     */
    private val day = 86_400_000L

    /**
     * Returns null while no fragment with the prompt's tag is attached, so tests use it both to
     * wait for the dialog and to confirm it has gone.
     */
    private fun prompt(home: androidx.fragment.app.FragmentActivity) =
        home.supportFragmentManager.findFragmentByTag("feedback_prompt") as FeedbackPromptDialogFragment?

    private fun text(dialog: FeedbackPromptDialogFragment, id: Int) = dialog.requireView().findViewById<android.widget.TextView>(id)

    @Test
    fun theFifteenthScreenOpenedShowsThePromptAndWrittenFeedbackIsSent() {
        val account = TestBackend.newAccount()
        val home = openHome(account)
        // Fourteen screens must not trigger the prompt; the replacement on the next line is the
        // fifteenth and must.
        repeat(14) { home.replaceFragment(Fragment(), "Screen $it") }
        // Lets queued main-thread work run, so the absence check below is not made too early.
        awaitMain { true }
        assertNull(prompt(home))
        home.replaceFragment(Fragment(), "Screen 15")
        // Waits for the dialog to resume so its view exists before any text is read from it.
        awaitMain { prompt(home)?.isResumed == true }
        val dialog = prompt(home)!!
        assertEquals(home.getString(R.string.feedback_prompt_1), text(dialog, R.id.tvMessage).text)

        // The negative answer on the first step moves to the written-feedback step, where the
        // input field becomes visible.
        text(dialog, R.id.btnNegative).performClick()
        assertEquals(home.getString(R.string.feedback_prompt_3), text(dialog, R.id.tvMessage).text)
        val feedback = dialog.requireView().findViewById<EditText>(R.id.etFeedback)
        assertEquals(View.VISIBLE, feedback.visibility)
        // The newline is checked below as a break tag in the text the backend stores.
        feedback.setText("Slow\nsync")
        text(dialog, R.id.btnPositive).performClick()

        val state = TestBackend.backend.help.state(account)
        // Sending is asynchronous, so it waits both for the backend to record the text and for the
        // dialog to be dismissed.
        awaitMain { state.feedback.isNotEmpty() && prompt(home) == null }
        // The stored entry holds the user's words with the newline turned into a break tag, then a
        // space and a fixed suffix.
        assertEquals(listOf("Slow<br />sync 3.26-examplestudio"), state.feedback)
    }

    @Test
    fun thePromptWaitsMoreThanThirtyWholeDaysAndTheListenerIsToldEitherWay() {
        val home = openHome(TestBackend.newAccount())
        val prefs = home.getSharedPreferences(Constants.APP_PREFERENCES, 0)
        var completed = 0
        val listener = object : OnCompleteListener { override fun onComplete() { completed++ } }

        // 30.9 days ago is only thirty whole days, which is not more than thirty, so the flow
        // skips the prompt.
        prefs.edit().putLong("last_shown_feedback_dialog", System.currentTimeMillis() - 30 * day - day * 9 / 10).commit()
        ReviewsUtil.launchFeedbackFlow(home.supportFragmentManager, listener)
        awaitMain { true }
        assertNull(prompt(home))
        // A skipped prompt still calls the listener once.
        assertEquals(1, completed)

        // 31.1 days ago is thirty-one whole days, more than thirty, so this time the prompt is
        // shown.
        prefs.edit().putLong("last_shown_feedback_dialog", System.currentTimeMillis() - 31 * day - day / 10).commit()
        ReviewsUtil.launchFeedbackFlow(home.supportFragmentManager, listener)
        awaitMain { prompt(home)?.isResumed == true }
        // Showing the prompt rewrites the last-shown time to now, so it falls within the last day.
        assertTrue(prefs.getLong("last_shown_feedback_dialog", 0) > System.currentTimeMillis() - day)

        // Yes, then rate: no negative button at the rating step, and the prompt is not shown again.
        val dialog = prompt(home)!!
        text(dialog, R.id.btnPositive).performClick()
        assertEquals(home.getString(R.string.feedback_prompt_2), text(dialog, R.id.tvMessage).text)
        assertEquals(View.GONE, text(dialog, R.id.btnNegative).visibility)
        text(dialog, R.id.btnPositive).performClick()
        awaitMain { prompt(home) == null }
        // The shown flow adds a second listener call, after the one from the skipped flow.
        assertEquals(2, completed)
        // The read defaults to true, so this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("should_show_feedback_dialog", true))
    }
}
