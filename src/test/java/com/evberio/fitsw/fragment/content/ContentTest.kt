/*
 * Drives the notification feed, the resources list and the on-demand videos on a trainer's home
 * screen, with content served from the account's content state on the test backend. open replaces
 * the home's main fragment and waits for one to appear, and shown returns whatever fragment fills
 * the container. rows lays out that fragment's recycler and returns its children. settled waits
 * out the feed's two loads so later backend changes are only seen after a reload. Each test seeds
 * the state, acts through clicks and started intents, and checks both the screen and what the
 * backend recorded.
 */
package com.evberio.fitsw.fragment.content

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.picture.PictureDetailActivity
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.fragment.liveclasses.LiveClassFragment
import com.evberio.fitsw.fragment.notifications.NotificationsFeedFragment
import com.evberio.fitsw.fragment.ondemand.OnDemandVideosFragment
import com.evberio.fitsw.fragment.resources.ResourcesFragment
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.utils.PrefManager
import com.google.firebase.messaging.RemoteMessage
import com.evberio.fitsw.fragment.workout.YouTubeVideoFragment
import com.evberio.fitsw.activity.events.task.TaskDetailsActivity
import com.evberio.fitsw.model.ClientOpenCompleteDashboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.ContentRoutes

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh trainer account.
     */
    private val account = TestBackend.newAccount("trainer")
    /**
     * A getter, so each read reaches the backend's current content state for the account.
     */
    private val state: ContentRoutes.State get() = TestBackend.backend.content.state(account)

    private fun open(screen: (HomeScreenActivity) -> Fragment): HomeScreenActivity =
        TestBackend.openHome(account).also { home ->
            home.replaceFragment(screen(home), "Section")
            awaitMain { home.supportFragmentManager.findFragmentById(R.id.fragment_container) != null }
        }

    /**
     * Non-null only once open has waited for a fragment, so it is read only after that.
     */
    private val HomeScreenActivity.shown get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun HomeScreenActivity.rows(): List<View> {
        val recycler = shown.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Measuring and laying out in a 1000 by 5000 box makes the recycler create child views for
        // its rows before they are read.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 5000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The feed loads when its view is made and again when it starts: lets both answers land first. */
    private fun settled() {
        awaitMain { state.notificationLoads >= 2 }
        // A fixed pause gives a late second answer time to arrive, and the main looper is then
        // drained again.
        Thread.sleep(300)
        awaitMain { true }
    }

    private fun feed() = open { NotificationsFeedFragment.newInstance(PrefManager.getInstance(it).user) }

    @Test
    fun anEmptyFeedSaysSoAndEachPushReloadsIt() {
        val home = feed()
        val message = home.shown.requireView().findViewById<TextView>(R.id.tvAlternateMessage)
        // The empty message appears once the first, empty load has finished.
        awaitMain { message.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.nothing_to_show), message.text.toString())
        settled()

        // Notifications added after the loads stay off screen until something triggers a reload.
        state.addNotification("n1", "workout", "Workout done", "w1", "c1")
        state.addNotification("n2", "picture", "New picture", "p1", "c1")
        // the feed subscribes to the pushes on a background thread
        awaitMain { FitswApplication.get(home).fcmSubject.hasObservers() }
        // A push sent through the application's subject triggers the reload; this one carries an
        // empty bundle.
        FitswApplication.get(home).fcmSubject.onNext(RemoteMessage(Bundle()))

        awaitMain { home.rows().size == 2 }
        // Rows follow the backend's order, and the empty message is hidden once there are rows.
        assertEquals(listOf("Workout done", "New picture"), home.rows().map { it.text(R.id.tvMessage) })
        assertEquals(View.GONE, message.visibility)
    }

    @Test
    fun aReactionIsSentAndReplacesItsEntry() {
        state.addNotification("n1", "task", "Task done", "t1", "c1")
        state.addNotification("n2", "nutrition", "Meal logged", "d1", "c1")
        val home = feed()
        awaitMain { home.rows().size == 2 }
        // Waits for the second row's three reaction views before clicking one.
        awaitMain { (home.rows()[1].findViewById<android.view.ViewGroup>(R.id.reactionsLL)).childCount == 3 }
        settled()

        // The middle reaction is labelled Love.
        val love = home.rows()[1].findViewById<android.view.ViewGroup>(R.id.reactionsLL).getChildAt(1) as TextView
        assertEquals("Love", love.text.toString())
        love.performClick()

        awaitMain { (home.rows()[1].findViewById<android.view.ViewGroup>(R.id.reactionsLL).getChildAt(1)).isSelected }
        // The reaction is saved on the second notification as id "2", and the backend logs the
        // type given when that notification was added.
        assertEquals("2", state.notifications[1]["reaction_id"])
        assertEquals(listOf("nutrition"), state.reactionEventIds)
        // No reaction on the first row becomes selected.
        assertFalse((0 until 3).any { home.rows()[0].findViewById<android.view.ViewGroup>(R.id.reactionsLL).getChildAt(it).isSelected })
    }

    @Test
    fun aNotificationOpensItsPictureItsEventOrTheLiveClasses() {
        val clientId = TestBackend.newAccount().userIdNumber
        // The pictures are stored in the trainer's progress state; the first notification points
        // at p2 by id.
        TestBackend.backend.progress.state(account).pictures.addAll(listOf(
            mutableMapOf("pictureID" to "p1", "pictureName" to "front.jpg", "url" to "https://pics.example/front.jpg", "shortDate" to "2024-03-01", "caption" to "Front", "clientId" to clientId),
            mutableMapOf("pictureID" to "p2", "pictureName" to "side.jpg", "url" to "https://pics.example/side.jpg", "shortDate" to "2024-03-02", "caption" to "Side", "clientId" to clientId)))
        state.addNotification("n1", "picture", "New picture", "p2", clientId)
        state.addNotification("n2", "live_class", "Class starts", "k1", null)
        state.addNotification("n3", "task", "Task done", "t7", clientId)
        val home = feed()
        awaitMain { home.rows().size == 3 }

        home.rows()[0].findViewById<Button>(R.id.btnView).performClick()
        // The wait allows for the picture screen being started after the click returns.
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PictureDetailActivity::class.java.name, intent.component!!.className)
        val picture = intent.getSerializableExtra("imgData") as ListClientPicture.ClientPicture
        assertEquals(listOf("p2", "Side", "2024-03-02"), listOf(picture.pictureID, picture.caption, picture.shortDate))
        // The detail intent also carries the client id and the host-screen name.
        assertEquals(listOf(clientId, "progressPicture"), listOf(intent.getStringExtra("clickedClient"), intent.getStringExtra("hostScreen")))

        // The task row opens task details with a parcelable event that carries the task id.
        home.rows()[2].findViewById<Button>(R.id.btnView).performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(TaskDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("t7", details.getParcelableExtra<ClientOpenCompleteDashboard.OpenCompleteDetails>("event")!!.taskId)

        // The live-class row swaps the home's fragment and sets the action bar title, without
        // starting an activity.
        home.rows()[1].findViewById<Button>(R.id.btnView).performClick()
        awaitMain { home.shown is LiveClassFragment }
        assertEquals(home.getString(R.string.live_classes), home.supportActionBar!!.title)
    }

    @Test
    fun resourcesAreListedAndALinkWithoutSchemeOpensOverHttps() {
        // A link with no scheme and no category or duration; the second resource has a duration, a
        // category and its own scheme.
        state.addResource("Warm-up guide", "Before every workout", "", 0, "", "myhttpsite.example/warmup")
        state.addResource("Stretching", "", "12:00", 3, "Mobility", "http://stretch.example/")
        val home = open { ResourcesFragment.newInstance(PrefManager.getInstance(it).user) }
        awaitMain { home.rows().size == 2 }

        val rows = home.rows()
        assertEquals(listOf("Warm-up guide", "Stretching"), rows.map { it.text(R.id.resourceTitleTV) })
        // The category card is hidden when the category is empty.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.resourceCategoryCV).visibility })
        assertEquals("Length: 12:00", rows[1].text(R.id.resourceVideoDurationTV))

        rows[0].findViewById<View>(R.id.cardContentCL).performClick()
        // https is prefixed to the scheme-less link even though its host text starts with "http",
        // while a link with its own scheme opens as given.
        assertEquals("https://myhttpsite.example/warmup", shadowOf(home).nextStartedActivity.dataString)
        rows[1].findViewById<View>(R.id.cardContentCL).performClick()
        assertEquals("http://stretch.example/", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun onDemandCategoriesOpenTheirVideosWhichSearchFilterAndPlay() {
        // Three videos in category 1 and one in category 2; only the first is a YouTube watch
        // link.
        state.addVideo(1, 11, "Morning yoga", "https://www.youtube.com/watch?v=yoga1", 10)
        state.addVideo(1, 12, "Power yoga", "https://videos.example/power", 45)
        state.addVideo(1, 13, "HIIT blast", "https://videos.example/hiit", 20)
        state.addVideo(2, 21, "Stretch", "https://videos.example/stretch", 5)
        val home = open { it.initOnDemandFragments("On demand") }
        // One row for each category.
        awaitMain { home.shown.requireView().findViewById<RecyclerView>(R.id.rvItems).childCount == 2 }

        // one category is chosen with a tap: no check boxes, no Done
        val categories = home.shown.requireView().findViewById<RecyclerView>(R.id.rvItems)
        // Categories are chosen with a single tap, so the Done button and the check boxes stay
        // hidden.
        assertEquals(View.GONE, home.shown.requireView().findViewById<View>(R.id.btnDone).visibility)
        assertEquals(View.GONE, categories.getChildAt(0).findViewById<View>(R.id.checkBoxSelectItem).visibility)
        categories.getChildAt(0).findViewById<View>(R.id.contentCL).performClick()
        awaitMain { home.shown is OnDemandVideosFragment && home.rows().size == 3 }
        // The action bar shows the chosen category's name.
        assertEquals("Category 1", home.supportActionBar!!.title)

        val view = home.shown.requireView()
        view.findViewById<TextView>(R.id.search).text = "YOGA"
        // The search is not applied at once: all three rows remain right after typing, then they
        // narrow to the two yoga titles, ignoring case.
        assertEquals(3, home.rows().size)
        awaitMain { home.rows().size == 2 }

        view.findViewById<View>(R.id.btnDurationFilter).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // List item 2, shown afterwards on the button as 30 - 60 min, keeps only the 45-minute
        // video.
        dialog.listView.performItemClick(null, 2, 2L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { home.rows().size == 1 }
        assertEquals(listOf("Power yoga"), home.rows().map { it.text(R.id.resourceTitleTV) })
        assertEquals("30 - 60 min", view.findViewById<TextView>(R.id.btnDurationFilter).text.toString())

        view.findViewById<View>(R.id.btnClearFilter).performClick()
        // Clearing brings all three rows of the category back at once.
        assertEquals(3, home.rows().size)
        home.rows()[0].findViewById<View>(R.id.cardContentCL).performClick()
        awaitMain { home.shown is YouTubeVideoFragment }
        // The YouTube video opens in the app with the id taken from its watch link.
        assertEquals("yoga1", home.shown.requireArguments().getString("on_demand_video"))
        // The flow leaves both categories in the backend state.
        assertTrue(state.categories.size == 2)
    }
}
