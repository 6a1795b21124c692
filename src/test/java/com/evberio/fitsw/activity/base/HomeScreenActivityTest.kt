package com.evberio.fitsw.activity.base

import android.content.Intent
import androidx.fragment.app.Fragment
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class HomeScreenActivityTest {

    /** Signs a new account in through the form and opens the home screen the way the form does. */
    private fun signInAndOpenHome(account: StubBackend.Account): ActivityController<HomeScreenActivity> {
        val login = TestBackend.launch().get()
        TestBackend.submitSignIn(login, account.email, account.password)
        awaitMain { shadowOf(login).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(HomeScreenActivity::class.java, intent).setup()
    }

    @Test
    fun theHomeScreenLoadsTheInitDataAndTheMenuFromTheBackend() {
        val account = TestBackend.newAccount("trainer").apply { newNotifications = 4 }
        val home = signInAndOpenHome(account).get()

        awaitMain { home.menuDataItems != null }

        assertEquals(account.menu.map { it["name"] }, home.menuDataItems.map { it.name })
        assertEquals(listOf("Help Center"), home.menuDataItems.last().navItems!!.map { it.name })
        assertTrue(account.menuFetched)
        awaitMain { account.appVersion == "3.26" }
        val prefs = home.getSharedPreferences(Constants.APP_PREFERENCES, 0)
        awaitMain { prefs.getInt("new_notifications", 0) == 4 && prefs.getString("secret_key", null) != null }
    }

    @Test
    fun comingBackReloadsAMenuTheBackendChanged() {
        val account = TestBackend.newAccount()
        val controller = signInAndOpenHome(account)
        awaitMain { controller.get().menuDataItems != null }

        account.menu = account.menu.take(1)
        account.menuFetched = false
        controller.pause().stop().restart().start().resume()

        awaitMain { controller.get().menuDataItems.size == 1 }
        assertTrue(account.menuFetched)
    }

    @Test
    fun backShowsTheFragmentShownBefore() {
        val account = TestBackend.newAccount()
        val home = signInAndOpenHome(account).get()
        val first = Fragment()
        val second = Fragment()

        home.replaceFragment(first, "First")
        home.replaceFragment(second, "Second")
        awaitMain { second.isResumed }
        home.onBackPressed()
        awaitMain { first.isResumed }

        assertSame(first, home.supportFragmentManager.findFragmentById(com.evberio.fitsw.R.id.fragment_container))
        assertEquals("First", home.supportActionBar!!.title)
        home.onBackPressed()
        assertTrue(home.isFinishing)
        assertTrue(PrefManager.getInstance(home).user != null)
    }
}
