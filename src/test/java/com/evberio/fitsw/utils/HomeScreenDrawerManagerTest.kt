/*
 * Drives HomeScreenActivity's navigation drawer, a material drawer backed by a FastAdapter, for
 * each role on the stub backend. The helpers read the drawer's rows from the adapter, tap a row's
 * view and idle the main looper, and read the fragment in fragment_container after running pending
 * transactions. The tests check several things: the id order of the items with and without menu
 * data from the backend, and the fragment or activity each item opens. They also check the badges,
 * the selection and lastSelected, the groups kept open across home screens, back navigation with
 * the drawer's lock mode, and the logout confirmation. Sign-in goes through open, which clears the
 * stored user first.
 */
package com.evberio.fitsw.utils

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.account.LoginActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.activity.fitswai.StreamFitswAI
import com.evberio.fitsw.activity.upgrade.UpgradeActivity
import com.evberio.fitsw.fragment.app.*
import com.evberio.fitsw.fragment.calendar.CalendarTabFragmentHolder
import com.evberio.fitsw.fragment.custom_forms.CustomFormsFragment
import com.evberio.fitsw.fragment.dashboard.DashboardFragment
import com.evberio.fitsw.fragment.diet.DietClientFragment
import com.evberio.fitsw.fragment.diet.DietFoodFragment
import com.evberio.fitsw.fragment.diet.DietFragment
import com.evberio.fitsw.fragment.liveclasses.LiveClassFragment
import com.evberio.fitsw.fragment.messages.MessagesByTypeFragment
import com.evberio.fitsw.fragment.messages.MessagesFragmentHolder
import com.evberio.fitsw.fragment.messages.rows
import com.evberio.fitsw.fragment.notifications.NotificationsFeedFragment
import com.evberio.fitsw.fragment.ondemand.OnDemandCategoriesFragment
import com.evberio.fitsw.fragment.programs.ProgramListV2Fragment
import com.evberio.fitsw.fragment.recipes.RecipesFragmentHolder
import com.evberio.fitsw.fragment.resources.ResourcesFragment
import com.evberio.fitsw.fragment.task.TaskFragment
import com.evberio.fitsw.fragment.task.TasksDashboardFragment
import com.evberio.fitsw.fragment.workout.WorkoutClientFragment
import com.evberio.fitsw.fragment.workout.WorkoutExerciseFragment
import com.evberio.fitsw.fragment.workout.WorkoutFragment
import com.evberio.fitsw.viewmodel.app.HelpCenterViewModel
import com.google.gson.Gson
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.materialdrawer.model.interfaces.Badgeable
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubBackend
import com.mikepenz.materialdrawer.R as DrawerR

@RunWith(RobolectricTestRunner::class)
class HomeScreenDrawerManagerTest {

    /**
     * Read through a getter so each use sees TestBackend's current backend.
     */
    private val backend get() = TestBackend.backend

    private fun HomeScreenActivity.list(): RecyclerView {
        // Waits until the adapter holds more than one row; a missing view or adapter counts as 0,
        // since the elvis applies before the comparison.
        awaitMain { findViewById<RecyclerView>(DrawerR.id.material_drawer_recycler_view)?.adapter?.itemCount ?: 0 > 1 }
        return findViewById(DrawerR.id.material_drawer_recycler_view)
    }

    /** The drawer's rows as its adapter holds them (a group's items only while it is expanded). */
    @Suppress("UNCHECKED_CAST")
    private fun HomeScreenActivity.items(): List<IDrawerItem<*>> =
        (list().adapter as FastAdapter<IDrawerItem<*>>).let { adapter -> (0 until adapter.itemCount).map { adapter.getItem(it)!! } }

    /**
     * Only named rows are kept, so dividers and other unnamed rows never appear in the id lists.
     */
    private fun HomeScreenActivity.ids() = items().filter { it is Nameable<*> }.map { it.identifier }

    /**
     * first throws if no row has the id, which is how a missing item fails a test.
     */
    private fun HomeScreenActivity.item(id: Long) = items().first { it.identifier == id }

    /**
     * null when the item has no badge; a cleared badge reads as "".
     */
    private fun HomeScreenActivity.badge(id: Long) = (item(id) as Badgeable<*>).badge?.toString()

    /**
     * Pending transactions run first, so a fragment replaced by the last tap is the one found.
     */
    private fun HomeScreenActivity.shown(): Fragment? =
        supportFragmentManager.apply { executePendingTransactions() }.findFragmentById(R.id.fragment_container)

    /** Taps the drawer's row of the item, as the user does. */
    private fun HomeScreenActivity.tap(id: Long): HomeScreenActivity {
        // The position is taken from the adapter, which includes the rows of expanded groups.
        val position = items().indexOfFirst { it.identifier == id }
        assertTrue("no item $id in ${ids()}", position >= 0)
        list().rows()
        // The !! fails the test if the row has no bound view holder at that position.
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling runs the posted work, such as the fragment transaction or a group expanding,
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /** Signs the account in (after the one signed in before logs out) and waits for the drawer. */
    private fun open(account: StubBackend.Account): HomeScreenActivity {
        // Clearing the stored user makes openHome sign in this account rather than keep the
        // previous one.
        PrefManager.getInstance(RuntimeEnvironment.getApplication()).clearUser()
        return TestBackend.openHome(account).also { it.list() }
    }

    /**
     * menu = false nulls the account's menu before setUp runs, so setUp can still replace it.
     */
    private fun home(role: String, menu: Boolean = true, setUp: StubBackend.Account.() -> Unit = {}) =
        open(TestBackend.newAccount(role).apply { if (!menu) this.menu = null }.apply(setUp))

    /**
     * Clicks the given button of the most recent alert dialog, then lets the main looper finish
     * what the click posted.
     */
    private fun confirmDialog(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDrawerShowsTheUserAndTheBackendsMenuWithItsBadges() {
        // The Inbox group's badge is the sum of its items' counts: 3 messages + 2 notifications
        // gives "5".
        val home = home("trainer") { newMessages = 3; newNotifications = 2 }
        val user = PrefManager.getInstance(home).user.dataNoArray

        assertEquals(user.user_name, home.findViewById<TextView>(DrawerR.id.material_drawer_account_header_name).text.toString())
        assertEquals(user.email, home.findViewById<TextView>(DrawerR.id.material_drawer_account_header_email).text.toString())
        // The groups start collapsed, so only the top-level ids and group ids are listed.
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L, 5L, 8L, 17L, 20L, 29L, 34L), home.ids())
        assertEquals(listOf("Clients", "Calendar", "Workouts", "Progress", "Health data", "Events", "Libraries", "Inbox", "Tools", "Account", "Help"),
            home.items().mapNotNull { (it as? Nameable<*>)?.name?.toString() })
        awaitMain { home.badge(17) == "5" }
        home.tap(17)
        // Expanding Inbox (17) inserts its items 18 and 19 right after it.
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L, 5L, 8L, 17L, 18L, 19L, 20L, 29L, 34L), home.ids())
        assertEquals("3", home.badge(18))
        assertEquals("2", home.badge(19))

        // Tapping the header's current account opens the profile.
        home.findViewById<View>(DrawerR.id.material_drawer_account_header_current).performClick()
        assertTrue(home.shown() is ProfileFragment)

        // Back from another screen, the header shows the stored user as it is now.
        val json = Gson().toJson(PrefManager.getInstance(home).user).replace("\"user_name\":\"${user.user_name}\"", "\"user_name\":\"Renamed\"")
        PrefManager.getInstance(home).saveUser(Gson().fromJson(json, com.evberio.fitsw.model.User::class.java))
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home)
        assertEquals("Renamed", home.findViewById<TextView>(DrawerR.id.material_drawer_account_header_name).text.toString())
    }

    @Test
    fun withoutMenuDataEachRoleGetsItsFixedItemsAndOpensItsHome() {
        val trainer = home("trainer", menu = false)
        // With the menu null, the trainer gets the same ids as with the backend's menu, and opens
        // on the client list.
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L, 5L, 8L, 17L, 20L, 29L, 34L), trainer.ids())
        assertTrue(trainer.shown() is ClientListFragment)
        assertEquals(trainer.getString(R.string.client_list), trainer.lastSelected)

        val gym = home("gym", menu = false)
        // The gym's fixed items come in their own order and start on the trainer list.
        assertEquals(listOf(37L, 38L, 27L, 12L, 26L, 15L, 18L, 29L, 39L), gym.ids())
        assertTrue(gym.shown() is TrainerListFragment)

        val client = home("client", menu = false)
        // The client's fixed items start on the dashboard (40), which is also the selected row.
        assertEquals(listOf(40L, 1L, 16L, 23L, 25L, 26L, 24L, 2L, 6L, 7L, 43L, 8L, 44L, 34L, 19L, 33L), client.ids())
        assertTrue(client.shown() is DashboardFragment)
        assertTrue(client.item(40).isSelected)

        // A prospect is laid out as a client, with the dashboard as its home.
        val prospect = home("prospect", menu = false)
        assertEquals(client.ids(), prospect.ids())
        assertTrue(prospect.item(40).isSelected)
    }

    @Test
    fun eachKindOfSectionShowsItsOwnPlaceholderImage() {
        val home = home("client", menu = false)
        val rows = home.list().rows()
        // Takes the bitmap of the icon in the item's row view; drawable.current resolves a state
        // drawable to the image it shows.
        fun icon(id: Long) = (rows[home.items().indexOfFirst { it.identifier == id }]
            .findViewById<ImageView>(DrawerR.id.material_drawer_icon).drawable.current as BitmapDrawable).bitmap
        // Dashboard, calendar, notifications, purchase and trainer are of five kinds; forms plans as the calendar does.
        val kinds = listOf(40L, 1L, 19L, 23L, 44L).map(::icon)
        // A count of 1 for each bitmap means no two of the five kinds share an image.
        kinds.forEach { kind -> assertEquals(1, kinds.count { it.sameAs(kind) }) }
        // Forms (16) uses the same image as the calendar (1).
        assertTrue(icon(16).sameAs(icon(1)))
    }

    @Test
    fun aProspectsMenuOpensItsMessagesAndItsProfile() {
        val home = home("prospect") {
            // Each menu entry is a map of id, name, featureKey and icon, as the backend sends it.
            menu = listOf(mapOf("id" to 46, "name" to "Messages", "featureKey" to "prospect_message_center", "icon" to "fa_comment"),
                mapOf("id" to 47, "name" to "About me", "featureKey" to "prospect_profile", "icon" to "fa_user"))
        }
        // The two backend entries come first, followed by items 19 and 33.
        assertEquals(listOf(46L, 47L, 19L, 33L), home.ids())
        // The selection starts on the first backend entry, so lastSelected holds its name.
        assertEquals("Messages", home.lastSelected)
        assertTrue(home.tap(46).shown() is MessagesByTypeFragment)
        assertTrue(home.tap(47).shown() is ProfileFragment)
    }

    @Test
    fun eachItemOfTheBackendsMenuOpensTheClientsSection() {
        val home = home("client")
        // Each pair is a group to expand first (null for top level) and the fragment class each of
        // its item ids must show.
        val sections = listOf(
            null to mapOf(18L to MessagesFragmentHolder::class.java, 1L to CalendarTabFragmentHolder::class.java, 16L to CustomFormsFragment::class.java, 23L to PaymentFragment::class.java,
                25L to LiveClassFragment::class.java, 26L to TimerFragment::class.java, 2L to WorkoutFragment::class.java,
                6L to TaskFragment::class.java, 7L to DietFragment::class.java, 19L to NotificationsFeedFragment::class.java,
                40L to DashboardFragment::class.java),
            43L to mapOf(30L to ProfileFragment::class.java, 3L to ClientProgressFragment::class.java, 22L to ExerciseProgressFragmentTrainer::class.java,
                4L to ClientWearableHealthFragment::class.java, 21L to PictureFragment::class.java),
            8L to mapOf(10L to WorkoutExerciseFragment::class.java, 13L to DietFoodFragment::class.java, 14L to RecipesFragmentHolder::class.java,
                9L to ProgramListV2Fragment::class.java, 15L to ResourcesFragment::class.java, 11L to OnDemandCategoriesFragment::class.java),
            44L to mapOf(27L to ScheduleFragment::class.java, 42L to MyTrainerFragment::class.java, 36L to BlogFragment::class.java),
            34L to mapOf(35L to HelpCenterFragment::class.java))
        sections.forEach { (group, items) ->
            group?.let { home.tap(it) }
            items.forEach { (id, section) ->
                home.tap(id)
                assertEquals("item $id", section, home.shown()!!.javaClass)
                // After each tap, lastSelected holds the tapped item's tag.
                assertEquals(home.item(id).tag, home.lastSelected)
            }
        }

        // The AI coach opens outside the home screen, and the selection stays on the last section.
        home.tap(24)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(StreamFitswAI::class.java.name, started.component!!.className)
        assertEquals(PrefManager.getInstance(home).user.dataNoArray.email, started.getParcelableExtra<com.evberio.fitsw.model.User>(StreamFitswAI.USER_ARG)!!.dataNoArray.email)
        assertTrue(home.item(35).isSelected)
        assertFalse(home.item(24).isSelected)
    }

    @Test
    fun eachItemOfTheBackendsMenuOpensTheTrainersAndTheGymsSections() {
        val trainerAccount = TestBackend.newAccount("trainer")
        val client = TestBackend.newAccount("client")
        // Linking gives the trainer exactly one client, so each client picker below has one row.
        backend.messaging.link(trainerAccount, client)
        val trainer = open(trainerAccount)
        val sections = listOf(
            null to mapOf(0L to ClientListFragment::class.java, 2L to WorkoutClientFragment::class.java, 3L to ProgressFragment::class.java,
                4L to WearableHealthFragment::class.java),
            5L to mapOf(6L to TasksDashboardFragment::class.java, 7L to DietClientFragment::class.java),
            17L to mapOf(18L to MessagesFragmentHolder::class.java, 19L to NotificationsFeedFragment::class.java),
            20L to mapOf(21L to PictureFragment::class.java, 22L to ExerciseProgressFragment::class.java, 26L to TimerFragment::class.java),
            29L to mapOf(30L to ProfileFragment::class.java, 31L to SettingsFragment::class.java))
        sections.forEach { (group, items) ->
            group?.let { trainer.tap(it) }
            items.forEach { (id, section) -> assertEquals("item $id", section, trainer.tap(id).shown()!!.javaClass) }
        }

        // The progress section leads on to the levels, the metrics and the achievements.
        trainer.tap(3).shown()!!.requireView().withText(trainer.getString(R.string.levels))!!.performClick()
        assertTrue(trainer.shown() is LevelsFragment)

        // The calendar and the metrics first ask for a client.
        trainer.tap(1)
        val picker = trainer.shown() as ChooseClientFragment
        awaitMain { picker.binding.rvItems.rows().size == 1 }
        picker.binding.rvItems.rows()[0].findViewById<View>(R.id.contentCL).performClick()
        assertTrue(trainer.shown() is CalendarTabFragmentHolder)
        // Tapping 8 expands its group, and 12 shows a ListView of clients.
        trainer.tap(8).tap(12)
        val clients = trainer.shown()!!.requireView() as android.widget.ListView
        awaitMain { clients.adapter?.count == 1 }
        clients.performItemClick(null, 0, 0)
        // Picking the client starts an activity whose clientId extra is that client's
        // userIdNumber.
        assertEquals(client.userIdNumber, shadowOf(trainer).nextStartedActivity.getStringExtra("clientId"))

        assertTrue(trainer.tap(0).item(0).isSelected) // the client list (id 0) is no welcome video

        val gym = home("gym")
        // For the gym, item 38 opens the client list and 12 the metrics list.
        assertEquals(ClientListFragment::class.java, gym.tap(38).shown()!!.javaClass)
        assertEquals(MetricsListFragment::class.java, gym.tap(12).shown()!!.javaClass)
    }

    @Test
    fun theSelectionTheOpenGroupsAndTheBadgesAreKept() {
        val account = TestBackend.newAccount("trainer").apply { newMessages = 3 }
        val home = open(account)
        home.tap(17)
        // The badge is read only after it has loaded, then opening Messages clears it to "".
        awaitMain { home.badge(18) == "3" }
        home.tap(18)
        assertTrue(home.shown() is MessagesFragmentHolder)
        assertEquals("", home.badge(18))
        // 34 expands Help, then 35 is selected.
        home.tap(34).tap(35)
        assertTrue(home.item(35).isSelected)

        // Back returns to Messages and moves the selection back to its row (18).
        home.onBackPressed()
        assertTrue(home.shown() is MessagesFragmentHolder)
        assertTrue(home.item(18).isSelected)
        assertFalse(home.item(35).isSelected)

        // A screen below a section has the back arrow in place of the drawer's until back.
        val drawer = home.findViewById<DrawerLayout>(DrawerR.id.material_drawer_layout)
        home.findViewById<View>(DrawerR.id.material_drawer_account_header_current).performClick()
        assertTrue(home.shown() is ProfileFragment)
        // While the profile is shown, the drawer is locked closed, and the toolbar's ImageButton,
        // the back arrow, is what leads back.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(home.shown() is MessagesFragmentHolder)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))

        // Another home screen opens with the groups as they were left.
        val again = open(account)
        // The groups left open, Inbox (17) and Help (34), are still expanded, so their items 18,
        // 19, 35 and 36 appear.
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L, 5L, 8L, 17L, 18L, 19L, 20L, 29L, 34L, 35L, 36L), again.ids())
    }

    @Test
    fun logoutAsksThenForgetsTheUserAndOpensTheSignInForm() {
        // 29 expands the account group, and 33 asks to log out.
        val home = home("trainer").tap(29)
        home.tap(33)
        // The negative button keeps the user stored and the home screen open.
        confirmDialog(android.content.DialogInterface.BUTTON_NEGATIVE)
        assertTrue(PrefManager.getInstance(home).user != null)
        assertFalse(home.isFinishing)

        home.tap(33)
        // The positive button clears the user, starts LoginActivity and finishes the home screen;
        // a fresh launch then shows the sign-in form.
        confirmDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        assertNull(PrefManager.getInstance(home).user)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertTrue(TestBackend.launch().get().findViewById<View>(R.id.et_login) != null)
    }

    @Test
    fun upgradeAndPurchaseAnswerAsForAnUnpaidAccount() {
        // The account has no menu data, and 32 is the upgrade item.
        val home = home("trainer", menu = false).tap(29)
        val selected = home.lastSelected
        home.tap(32)
        assertEquals(UpgradeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Starting UpgradeActivity leaves lastSelected unchanged.
        assertEquals(selected, home.lastSelected)

        home.tap(20).tap(23)
        // The purchase section's root view is a TextView showing no_purchases.
        assertEquals(home.getString(R.string.no_purchases), (home.shown()!!.requireView() as TextView).text.toString())
    }

    @Test
    fun theWelcomeVideoOpensOncePerTap() {
        val home = home("client", menu = false).tap(34)
        // The provider is scoped to the activity, so it yields the view model instance the help
        // section uses.
        val links = ViewModelProvider(home)[HelpCenterViewModel::class.java]
        repeat(2) {
            home.tap(45)
            // Each tap's loading must finish, back at 0, before the next tap.
            awaitMain { links.loadingData.value == 0 }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains the started intents until null; only the VIEW intents are
        // counted, one per tap.
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()
        assertEquals(2, opened.size)
    }

    @Test
    fun aTopLevelLogoutFromTheBackendLeavesTheOtherEntriesInPlace() {
        val home = home("client") {
            // A logout entry with id 90 is inserted after the first backend entry.
            menu = listOf(menu!![0], mapOf("id" to 90, "name" to "Log out", "featureKey" to "logout", "icon" to "fa_right_from_bracket")) + menu!!.drop(1)
        }
        // Id 90 is not among the ids, and the rest keep their order.
        assertEquals(listOf(40L, 18L, 1L, 16L, 23L, 25L, 26L, 24L, 2L, 6L, 7L, 43L, 8L, 44L, 34L, 19L, 33L), home.ids())
    }
}
