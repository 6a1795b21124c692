/*
 * Drives the sign-in screen, opened as the launcher opens it, against accounts in the stub
 * backend. The tests cover a successful sign-in and what it stores, an empty field and a wrong
 * password that both keep the form, and a stored user that skips the form. Each test types through
 * TestBackend.submitSignIn and then runs the main looper until the backend's answer has been
 * applied.
 */
package com.evberio.fitsw.activity.account

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Looks for any view whose text contains the given text and counts only views that are shown,
     * so a hidden view holding the same text does not make this true.
     */
    private fun showsText(activity: Activity, text: String): Boolean {
        val found = ArrayList<View>()
        activity.window.decorView.rootView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { it.isShown }
    }

    @Test
    fun signingInStoresTheUserAndOpensTheHomeScreen() {
        // Three new messages on the account let the test check that sign-in copies that count into
        // the stored preferences.
        val account = TestBackend.newAccount().apply { newMessages = 3 }
        val activity = TestBackend.launch().get()
        assertTrue(activity is LoginActivity)

        TestBackend.submitSignIn(activity, account.email, account.password)
        // The next activity is started only after the backend answers, which happens on another
        // thread.
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        val prefManager = PrefManager.getInstance(activity)
        assertEquals(account.accessToken, prefManager.user.dataNoArray.accessToken)
        assertEquals(3, prefManager.newMessages)
        val prefs = activity.getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // The token dates are stored as expiry times: 364 days from now for the refresh token and
        // 23 hours for the access token. They are compared as doubles with a tolerance of 60_000
        // ms, one minute, so the time between storing and reading does not matter.
        assertEquals((now + TimeUnit.DAYS.toMillis(364)).toDouble(), prefs.getLong("refresh_token_date", 0).toDouble(), 60_000.0)
        assertEquals((now + TimeUnit.HOURS.toMillis(23)).toDouble(), prefs.getLong("access_token_date", 0).toDouble(), 60_000.0)
    }

    @Test
    fun anEmptyFieldShowsTheErrorAndStaysOnTheForm() {
        val account = TestBackend.newAccount()
        val activity = TestBackend.launch().get()

        TestBackend.submitSignIn(activity, account.email, "")
        // One pass of the main looper is enough here: the empty password is caught on the form and
        // no reply is awaited.
        awaitMain { true }

        assertTrue(showsText(activity, activity.getString(R.string.enter_email_and_password)))
        assertNull(shadowOf(activity).peekNextStartedActivity())
        // The account's token is still null because no sign-in succeeded.
        assertNull(account.accessToken)
    }

    @Test
    fun aWrongPasswordShowsTheBackendsErrorAndStaysOnTheForm() {
        val account = TestBackend.newAccount()
        val activity = TestBackend.launch().get()

        TestBackend.submitSignIn(activity, account.email, "wrong-pass")
        // The text waited for is the backend's own error message, shown on the form.
        awaitMain { showsText(activity, "Invalid email or password.") }

        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertFalse(activity.isFinishing)
        // A failed sign-in stores no user.
        assertNull(PrefManager.getInstance(activity).user)
        assertTrue(activity.findViewById<TextView>(R.id.bt_login).isShown)
    }

    @Test
    fun aStoredUserSkipsTheForm() {
        val account = TestBackend.newAccount()
        // The first sign-in stores the user in PrefManager, and the second launch below depends on
        // that.
        val first = TestBackend.launch().get()
        TestBackend.submitSignIn(first, account.email, account.password)
        awaitMain { shadowOf(first).peekNextStartedActivity() != null }

        val second = TestBackend.launch().get()

        assertEquals(HomeScreenActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
        // The second launch forwards to the home screen and finishes without inflating the form,
        // so the email field is absent.
        assertNull(second.findViewById(R.id.et_login))
    }
}
