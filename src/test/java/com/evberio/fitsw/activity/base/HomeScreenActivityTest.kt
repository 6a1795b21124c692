/*
 * Tests the home screen's loading of its init data and menu from the stub backend, the reload of a
 * changed menu on return, and back navigation through drawer sections. Navigation uses tapDrawer
 * and shown from the shared test helpers. Sections reached again by back must be the same fragment
 * instances, checked with assertSame, and must show their lists again, so each check waits for the
 * row count to return.
 */
package com.evberio.fitsw.activity.base

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.fragment.app.TimerFragment
import com.evberio.fitsw.fragment.dashboard.DashboardFragment
import com.evberio.fitsw.fragment.programs.ProgramListV2Fragment
import com.evberio.fitsw.fragment.programs.rows
import com.evberio.fitsw.fragment.workout.WorkoutFragment
import com.evberio.fitsw.shown
import com.evberio.fitsw.tapDrawer
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.ProgramRoutes.row
import stubserver.StubBackend
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HomeScreenActivityTest {

    /** Signs a new account in through the form and opens the home screen the way the form does. */
    private fun signInAndOpenHome(account: StubBackend.Account): ActivityController<HomeScreenActivity> {
        val login = TestBackend.launch().get()
        TestBackend.submitSignIn(login, account.email, account.password)
        awaitMain { shadowOf(login).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(login).nextStartedActivity
        // The controller is returned rather than the activity, so a test can drive the activity's
        // lifecycle.
        return Robolectric.buildActivity(HomeScreenActivity::class.java, intent).setup()
    }

    @Test
    fun theHomeScreenLoadsTheInitDataAndTheMenuFromTheBackend() {
        // A trainer with four new notifications, so the test can check that the count reaches the
        // stored preferences.
        val account = TestBackend.newAccount("trainer").apply { newNotifications = 4 }
        val home = signInAndOpenHome(account).get()

        // The menu items stay null until the backend's menu reply has been applied.
        awaitMain { home.menuDataItems != null }

        // The drawer keeps the backend's names in the backend's order, and its last entry holds
        // the two nav items asserted here.
        assertEquals(account.menu.map { it["name"] }, home.menuDataItems.map { it.name })
        assertEquals(listOf("Help Center", "Blog"), home.menuDataItems.last().navItems!!.map { it.name })
        assertTrue(account.menuFetched)
        // Waits until the stub has recorded the app version that the home screen sends.
        awaitMain { account.appVersion == "3.26" }
        val prefs = home.getSharedPreferences(Constants.APP_PREFERENCES, 0)
        // The notification count and the secret key are stored only after the init data reply, so
        // both are awaited.
        awaitMain { prefs.getInt("new_notifications", 0) == 4 && prefs.getString("secret_key", null) != null }
    }

    @Test
    fun comingBackReloadsAMenuTheBackendChanged() {
        val account = TestBackend.newAccount()
        val controller = signInAndOpenHome(account)
        awaitMain { controller.get().menuDataItems != null }

        // Shrinks the backend's menu to one entry and clears the flag, so the flag being set again
        // shows a new fetch rather than a kept copy.
        account.menu = account.menu.take(1)
        account.menuFetched = false
        // Runs the full path of leaving the screen and coming back, from pause through restart to
        // resume.
        controller.pause().stop().restart().start().resume()

        awaitMain { controller.get().menuDataItems.size == 1 }
        assertTrue(account.menuFetched)
    }

    /** A client with the role's own drawer items (the program library among them). */
    private fun clientHome(setUp: StubBackend.Account.() -> Unit = {}) =
        TestBackend.openHome(TestBackend.newAccount("client").apply { menu = null }.apply(setUp))

    @Test
    fun backFromAClientsSectionsComesToTheFirstDashboardThenLeaves() {
        val home = clientHome()
        val dashboard = home.shown as DashboardFragment
        // Two sections are opened on top of the dashboard, one after the other.
        home.tapDrawer(2).tapDrawer(26)
        assertTrue(home.shown is TimerFragment)

        // Each back steps down one section: from the timer to the workout, then to the very
        // dashboard instance shown first.
        home.onBackPressed()
        assertTrue(home.shown is WorkoutFragment)
        home.onBackPressed()
        assertSame(dashboard, home.shown)
        assertFalse(home.isFinishing)
        // The dashboard is the drawer's section again: its item, and the drawer's button in place of back.
        assertEquals(home.lastSelected, home.supportActionBar!!.title)
        val drawer = home.findViewById<DrawerLayout>(com.mikepenz.materialdrawer.R.id.material_drawer_layout)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        // A back on the first dashboard finishes the activity, and the stored user is kept.
        home.onBackPressed()
        assertTrue(home.isFinishing)
        assertTrue(PrefManager.getInstance(home).user != null)
    }

    @Test
    fun theDashboardAndTheProgramLibraryShownAgainByBackHaveTheirLists() {
        val home = clientHome {
            // Two workouts today on the dashboard and two programs in the library, added before
            // sign-in.
            listOf("Legs", "Arms").forEach { TestBackend.backend.dashboard.addEvent(this, "workout", LocalDate.now(), it, "0") }
            TestBackend.backend.programs.state(this).programs.addAll(listOf("Strength", "Run").map { row("programID", "programName", it, "programLength", "28") })
        }
        val dashboard = home.shown as DashboardFragment
        awaitMain { rows(dashboard.binding.eventRecycler).size == 2 }
        // Both drawer rows are tapped in turn in one call, as tapDrawer does for each id given.
        val library = home.tapDrawer(8, 9).shown as ProgramListV2Fragment
        fun programs() = rows(library.requireView().findViewById(com.evberio.fitsw.R.id.recycler))
        awaitMain { programs().size == 2 }
        // Another section is opened so that back can return to the library.
        home.tapDrawer(26)

        home.onBackPressed()
        assertSame(library, home.shown)
        // The same instance is shown again, and its list must fill again to two rows.
        awaitMain { programs().size == 2 }
        home.onBackPressed()
        assertSame(dashboard, home.shown)
        awaitMain { rows(dashboard.binding.eventRecycler).size == 2 }
    }

    @Test
    fun theCalendarNotificationsAndResourcesShownAgainByBackHaveTheirLists() {
        val home = clientHome {
            val content = TestBackend.backend.content.state(this)
            // Two notifications and two resources in one group, so each of these sections has more
            // than one row.
            listOf("1", "2").forEach { content.addNotification(it, "message", "Note $it", it, "0") }
            listOf("Warm-up", "Stretch").forEach { content.addResource(it, "", "", 1, "Guides", "https://example.com/$it") }
        }
        // Reads the rows of whichever fragment is shown; all three sections use the same recycler
        // id.
        fun shownRows() = rows(home.shown!!.requireView().findViewById(com.evberio.fitsw.R.id.recycler))
        // Each section is opened in turn, and its fragment and its row count are recorded once
        // more than one row shows.
        val shown = listOf(longArrayOf(1), longArrayOf(19), longArrayOf(8, 15)).map { ids ->
            home.tapDrawer(*ids)
            awaitMain { shownRows().size > 1 }
            home.shown to shownRows().size
        }
        home.tapDrawer(26)

        // Backs out in reverse order; each step must show the recorded instance with its recorded
        // number of rows.
        shown.reversed().forEach { (section, count) ->
            home.onBackPressed()
            assertSame(section, home.shown)
            awaitMain { shownRows().size == count }
        }
    }
}
