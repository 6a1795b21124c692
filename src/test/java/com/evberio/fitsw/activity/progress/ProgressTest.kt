/*
 * Robolectric tests of the metrics, progress entry, levels and achievements screens, run against
 * the stub backend's progress state. Most tests seed two categories and three metrics after the
 * home screen has loaded the metric units, open a screen from the drawer or by an intent, and then
 * read the backend maps back to check what was sent. The metrics list is a recycler of category
 * rows, each holding a nested recycler of that category's metrics, reached through the grouping
 * adapter's view holder. Sort choices are checked through the preference manager, which keeps them
 * between openings of the list.
 */
package com.evberio.fitsw.activity.progress

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.tapDrawer
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.adapter.metrics.MetricsGroupingAdapter
import com.evberio.fitsw.fragment.achievements.AchievementsFragment
import com.evberio.fitsw.fragment.app.LevelsFragment
import com.evberio.fitsw.fragment.app.MetricCategoryEditor
import com.evberio.fitsw.fragment.messages.rows
import com.evberio.fitsw.fragment.utility.AchievementSharingDialogFragment
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ProgressRoutes
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ProgressTest {

    /**
     * A gym account whose menu is left to the app, so drawer positions follow the app's own menu.
     */
    private val account = TestBackend.newAccount("gym").apply { menu = null }
    /**
     * A getter, so each read sees the backend's current state for the account.
     */
    private val state: ProgressRoutes.State get() = TestBackend.backend.progress.state(account)

    /** Two categories and three metrics (ids from the first given on) in the backend's state of an account. */
    private fun seed(state: ProgressRoutes.State, firstId: Int = 1) {
        // Body is 900 and Strength 901; with the default first id, Waist is 1 and Hips 2 in Body,
        // and Squat is 3 in Strength. With 9001, they are 9001 to 9003.
        state.categories += mutableMapOf<String, Any>("id" to 900, "name" to "Body")
        state.categories += mutableMapOf<String, Any>("id" to 901, "name" to "Strength")
        for ((id, name, category) in listOf(Triple(firstId, "Waist", 900), Triple(firstId + 1, "Hips", 900), Triple(firstId + 2, "Squat", 901))) {
            // Metric and assessment ids are kept equal, and unit "1" is the one shown as "(kg)".
            state.metrics += mutableMapOf("metric_id" to id, "assessment_id" to id, "assessment_name" to name,
                "unit_id" to "1", "categorization" to mapOf("category_id" to category))
        }
    }

    /** Home once the metric units are loaded, with two categories and three metrics in the backend. */
    private fun home(signedIn: StubBackend.Account = account): HomeScreenActivity {
        val home = TestBackend.openHome(signedIn)
        // Waiting for the metric units means later screens can label values; data is seeded only
        // for the test's own account, and other accounts are seeded by the caller.
        awaitMain { PrefManager.getInstance(home).metricUnits != null }
        if (signedIn == account) seed(state)
        return home
    }

    /** The gym's metrics, opened from the drawer. */
    private fun metricsList(home: HomeScreenActivity): RecyclerView {
        home.tapDrawer(12)
        val recycler = home.view<RecyclerView>(R.id.recyclerMetrics)
        // Three category rows are expected: the two seeded ones plus General, the group that
        // exists without being seeded.
        awaitMain { (recycler.adapter?.itemCount ?: 0) == 3 && recycler.childCount == 3 }
        return recycler
    }

    private fun <T : View> Activity.view(id: Int): T {
        // Waits for the view to exist before returning it, since fragments add their views after
        // the drawer tap returns.
        awaitMain { findViewById<T>(id) != null }
        return findViewById(id)
    }

    /**
     * The position is a category row's adapter position, and the holder's binding gives that
     * category's nested metrics recycler and its name.
     */
    private fun nested(recycler: RecyclerView, category: Int) = recycler.findViewHolderForAdapterPosition(category) as MetricsGroupingAdapter.ViewHolder

    @Test
    fun metricsListSortsReordersAndOpensAMetric() {
        val home = home()
        val recycler = metricsList(home)
        awaitMain { nested(recycler, 0).binding.recyclerMetrics.childCount == 2 }
        // Body is the first category row, showing both of its metrics with the unit.
        assertTrue(nested(recycler, 0).itemView.let { it.withText("Waist (kg)") != null && it.withText("Hips (kg)") != null })
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(2)
        // Selection index 2 is stored as the metric sort preference.
        awaitMain { PrefManager.getInstance(home).metricSortingPref == 2 }
        // Drag Waist below Hips in the custom order: the new order reaches the backend.
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(0)
        awaitMain { nested(recycler, 0).binding.recyclerMetrics.childCount == 2 }
        val rows = nested(recycler, 0).binding.recyclerMetrics
        // Moving Waist from position 0 to position 1 of the nested list must send the new order,
        // so the backend list becomes Hips, Waist, Squat.
        nested(recycler, 0).getSimpleItemTouchCallback().onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        awaitMain { state.metrics.map { it["assessment_name"] } == listOf("Hips", "Waist", "Squat") }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
        // After the move, position 0 is Hips, and tapping it opens the edit screen with Body's
        // category id.
        assertEquals(AddEditAssessmentItemActivity::class.java.name, started.component!!.className)
        assertEquals("edit", started.getStringExtra("action"))
        assertEquals(900, started.getIntExtra("metric_category", 0))
    }

    @Test
    fun addAndEditAMetricAnEmptyNameIsRefused() {
        val home = home()
        metricsList(home)
        home.findViewById<View>(R.id.fabAddMetric).performClick()
        val add = Robolectric.buildActivity(AddEditAssessmentItemActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The category spinner is filled once its three entries arrive.
        awaitMain { add.findViewById<Spinner>(R.id.spinnerCategory).count == 3 }
        add.findViewById<View>(R.id.assessmentTick).performClick()
        // A tick with no name is refused with the invalid-name snackbar and nothing is created.
        awaitMain { snackbarText(add) == add.getString(R.string.invalid_name_assessment) }
        add.findViewById<EditText>(R.id.etAssessmentName).setText(" Bench press ")
        add.findViewById<Spinner>(R.id.spinnerCategory).setSelection(2)
        add.findViewById<Spinner>(R.id.spinnerUnits).setSelection(1)
        add.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { add.isFinishing }
        val created = state.metrics.last()
        // The name is trimmed, category selection 2 maps to Strength (901) and unit selection 1 to
        // unit "2".
        assertEquals(listOf("Bench press", "2", mapOf("category_id" to 901)), listOf(created["assessment_name"], created["unit_id"], created["categorization"]))
        assertEquals("success", shadowOf(add).resultIntent.getStringExtra("action"))

        // The edit screen gets its item straight from an intent; the item carries "1", Waist's
        // seeded id, and the rename lands on the first metric in the backend.
        val intent = Intent(home, AddEditAssessmentItemActivity::class.java).putExtra("action", "edit").putExtra("metric_category", 900)
            .putExtra("assessment_detail", com.evberio.fitsw.model.AssessmentView.AssessmentItem(null, "1", "Waist", null, null))
        val edit = Robolectric.buildActivity(AddEditAssessmentItemActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.etAssessmentName).setText("Waist line")
        edit.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { edit.isFinishing }
        assertEquals("Waist line", state.metrics.first()["assessment_name"])
    }

    /**
     * Reads names of laid-out category rows by adapter position, so it relies on the tall screen
     * showing every row.
     */
    private fun names(recycler: RecyclerView) = (0 until recycler.childCount).map { nested(recycler, it).binding.tvCategoryName.text.toString() }

    @Test
    fun theSortChosenIsKeptWhenTheListIsOpenedAgain() {
        val home = home()
        metricsList(home)
        home.findViewById<Spinner>(R.id.spinnerCategories).setSelection(1)
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(1)
        // Both choices (index 1 each) must be stored before leaving the list.
        awaitMain { PrefManager.getInstance(home).let { it.metricCategorySortingPref == 1 && it.metricSortingPref == 1 } }
        home.tapDrawer(38)
        val recycler = metricsList(home)
        // After leaving and reopening, the spinners show the stored choices: categories Z to A,
        // metrics A to Z.
        assertEquals(listOf("Name (Z-A)", "Name (A-Z)"), listOf(R.id.spinnerCategories, R.id.spinnerMetrics).map { home.findViewById<Spinner>(it).selectedItem.toString() })
        // Z to A gives Strength, General, Body, so Body is at row 2, and its two metrics then read
        // Hips before Waist.
        awaitMain { names(recycler) == listOf("Strength", "General", "Body") && nested(recycler, 2).binding.recyclerMetrics.childCount == 2 }
        val body = nested(recycler, 2).binding.recyclerMetrics
        assertEquals(listOf("Hips (kg)", "Waist (kg)"), (0..1).map { body.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvMetricName).text.toString() })
    }

    @Test
    fun aClientsMetricsShownAgainByBackAreInTheOrderTheMenuShows() {
        val client = TestBackend.newAccount("client").apply { menu = null }
        // The client is seeded by hand because home only seeds the test's own account.
        seed(TestBackend.backend.progress.state(client))
        val home = home(client).tapDrawer(43, 3)
        home.view<View>(R.id.fragment_container).withText(home.getString(R.string.metrics))!!.performClick()
        // The client's metrics are shown A to Z as Body, General, Strength.
        awaitMain { names(home.findViewById(R.id.recyclerMetrics)) == listOf("Body", "General", "Strength") }
        home.tapDrawer(21)
        home.onBackPressed()
        // Going back restores the same category sort and the same order of rows.
        assertEquals("Name (A-Z)", home.view<Spinner>(R.id.spinnerCategories).selectedItem.toString())
        awaitMain { names(home.findViewById(R.id.recyclerMetrics)) == listOf("Body", "General", "Strength") }
    }

    @Test
    fun aTrainerOpensAClientsMetricsFromTheMetricsSectionAndWhatIsEnteredIsTheClients() {
        val client = TestBackend.newAccount("client")
        val trainer = TestBackend.newAccount("trainer").apply { menu = null }
        TestBackend.backend.messaging.link(trainer, TestBackend.newAccount("client"))
        // The second client linked is the one used, so it is item 1 of the trainer's client list.
        TestBackend.backend.messaging.link(trainer, client)
        val clientState = TestBackend.backend.progress.state(client)
        seed(clientState, 9001)
        // The trainer's own metric and category are seeded to check which of them reach the
        // client's screen.
        TestBackend.backend.progress.state(trainer).metrics += mutableMapOf("metric_id" to 9004, "assessment_id" to 9004, "assessment_name" to "Own",
            "unit_id" to "1", "categorization" to mapOf("category_id" to 0))
        TestBackend.backend.progress.state(trainer).categories += mutableMapOf<String, Any>("id" to 9010, "name" to "Cardio")
        val home = home(trainer)
        home.tapDrawer(8).tapDrawer(12)
        val clients = home.view<android.widget.ListView>(android.R.id.list)
        awaitMain { clients.adapter?.count == 2 }
        clients.performItemClick(null, 1, 1)
        val screen = Robolectric.buildActivity(MetricsListActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val metrics = screen.get()
        // The toolbar names the client by email.
        assertEquals(metrics.getString(R.string.clients_metrics, client.email), metrics.tvToolBarTitle.text.toString())
        val recycler = metrics.findViewById<RecyclerView>(R.id.recyclerMetrics)
        // The trainer's Cardio category is listed among the client's categories, and Body holds
        // the client's two metrics.
        awaitMain { names(recycler) == listOf("Body", "Cardio", "General", "Strength") && nested(recycler, 0).binding.recyclerMetrics.childCount == 2 }
        // Row 2 is General, where the trainer's own metric, in category 0, would land if it were
        // shown.
        assertEquals(0, nested(recycler, 2).binding.recyclerMetrics.childCount) // not the trainer's own
        // A metric the trainer adds in one of their own categories is the client's and shows on return.
        metrics.findViewById<View>(R.id.fabAddMetric).performClick()
        val add = Robolectric.buildActivity(AddEditAssessmentItemActivity::class.java, shadowOf(metrics).nextStartedActivity).setup().get()
        // Two categories are offered here, and selection 1 is the one shown at row 1 of the list,
        // where the new metric appears.
        awaitMain { add.findViewById<Spinner>(R.id.spinnerCategory).count == 2 }
        add.findViewById<EditText>(R.id.etAssessmentName).setText("Bench")
        add.findViewById<Spinner>(R.id.spinnerCategory).setSelection(1)
        add.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { add.isFinishing }
        // Pausing and resuming the list reloads it, so the added metric shows in its category.
        screen.pause().resume()
        awaitMain { nested(recycler, 1).binding.recyclerMetrics.childCount == 1 }
        assertEquals("Bench", clientState.metrics.last()["assessment_name"])
        metrics.findViewById<View>(R.id.btnEnterProgress).performClick()
        val enter = Robolectric.buildActivity(EnterProgressActivity::class.java, shadowOf(metrics).nextStartedActivity).setup().get()
        val rows = enter.findViewById<RecyclerView>(R.id.recycler)
        awaitMain { rows.childCount == 4 && (rows.findViewHolderForAdapterPosition(1) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.childCount == 2 }
        (rows.findViewHolderForAdapterPosition(1) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.getChildAt(1).findViewById<EditText>(R.id.etInput).setText("95")
        enter.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { enter.isFinishing }
        assertEquals(listOf("9002" to "95.0"), clientState.stats.map { it["metricId"] to it["value"] })
        // Nothing entered goes to the trainer's own stats.
        assertTrue(TestBackend.backend.progress.state(trainer).stats.isEmpty())
    }

    @Test
    fun theMetricsListOpensEnterProgressWhichSendsValuesAndTimes() {
        val home = home()
        metricsList(home)
        home.findViewById<View>(R.id.btnEnterProgress).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // The list passes the account's own id and its origin to the entry screen.
        assertEquals(listOf(account.userIdNumber, "metrics"), listOf(intent.getStringExtra("client_id"), intent.getStringExtra("from_activity")))
        val enter = Robolectric.buildActivity(EnterProgressActivity::class.java, intent).setup().get()
        val recycler = enter.findViewById<RecyclerView>(R.id.recycler)
        // Three category rows, with Strength at row 2 holding only Squat.
        awaitMain { recycler.childCount == 3 && (recycler.findViewHolderForAdapterPosition(2) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.childCount == 1 }
        // saving with nothing entered is refused (tapped until the screen's loading has settled)
        awaitMain { enter.findViewById<View>(R.id.btnSave).performClick(); snackbarText(enter) == enter.getString(R.string.blank) }
        // Row 1's first input is Waist (metric 1) and row 2's is Squat (metric 3).
        val inputs = listOf(1, 2).map { (recycler.findViewHolderForAdapterPosition(it) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.getChildAt(0).findViewById<EditText>(R.id.etInput) }
        // values that aren't numbers go with none, so nothing is kept and the save is refused
        val refusals = mutableListOf<String>()
        // Errors are collected from the view model, since the refusal comes there rather than from
        // a snackbar.
        ViewModelProvider(enter)[MetricsListViewModel::class.java].errorMessages.subscribe { refusals += it }
        inputs[0].setText("80kg")
        inputs[1].setText("7:45")
        enter.findViewById<View>(R.id.btnSave).performClick()
        // "80kg" and "7:45" both count as no value, so the only error is "No values." and nothing
        // is saved.
        awaitMain { refusals == listOf("No values.") }
        assertTrue(state.stats.isEmpty() && !enter.isFinishing)
        inputs[0].setText("80.5")
        inputs[1].setText("01:30")
        enter.findViewById<EditText>(R.id.etNote).setText("week 1")
        enter.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { enter.isFinishing }
        val byMetric = state.stats.associateBy { it["metricId"] }
        assertEquals("80.5", byMetric["1"]!!["value"])
        // "01:30" is split into the three custom parts 0, 1 and 30, and the note is sent with the
        // stat.
        assertEquals(listOf("0", "1", "30", "week 1"), byMetric["3"]!!.let { listOf(it["customValue"], it["customValue1"], it["customValue2"], it["notes"]) })
        // The time is kept as its seconds in all, the value that graphs of it read.
        assertEquals("90", byMetric["3"]!!["value"])
    }

    @Test
    fun aValueEnteredIsKeptThroughARotationAndSentWhileItsRowIsScrolledAway() {
        val home = home()
        // Twenty more metrics, ids 20 to 39, go into Strength, giving it 21 with Squat.
        for (id in 20..39) state.metrics += mutableMapOf("metric_id" to id, "assessment_id" to id, "assessment_name" to "Lift $id",
            "unit_id" to "1", "categorization" to mapOf("category_id" to 901))
        val screen = Robolectric.buildActivity(EnterProgressActivity::class.java, Intent(home, EnterProgressActivity::class.java).putExtra("client_id", account.userIdNumber)).setup()
        // Reads the first input of category row 1, Waist, or null while that row is not laid out.
        fun waist(enter: Activity) = (enter.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(1) as MetricsGroupingAdapter.ViewHolder?)
            ?.binding?.recyclerMetrics?.getChildAt(0)?.findViewById<EditText>(R.id.etInput)
        awaitMain { waist(screen.get()) != null }
        waist(screen.get())!!.setText("80.5")
        // Recreating the screen must keep the typed value.
        val enter = screen.recreate().get()
        awaitMain { waist(enter)?.text.toString() == "80.5" }
        // Strength's 21 metrics fill the screen, so Body's row leaves it.
        val recycler = enter.findViewById<RecyclerView>(R.id.recycler)
        recycler.scrollToPosition(2)
        // The wait confirms that Body's row is no longer laid out before saving.
        awaitMain { recycler.findViewHolderForAdapterPosition(1) == null }
        enter.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { enter.isFinishing }
        // Only Waist is sent, with its kept value, even though its row is off screen.
        assertEquals(listOf("1" to "80.5"), state.stats.map { it["metricId"] to it["value"] })
    }

    @Test
    fun categoryEditorAddsAndDeletes() {
        val home = home()
        metricsList(home)
        home.tvTopRightMessage.performClick()
        // The editor is a child fragment found by its tag in whichever fragment hosts it.
        awaitMain { home.supportFragmentManager.fragments.any { f -> f.childFragmentManager.findFragmentByTag("category_editor") != null } }
        val editor = home.supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentByTag("category_editor") } as MetricCategoryEditor
        val chips = editor.requireView().findViewById<ChipGroup>(R.id.tagsCG)
        awaitMain { chips.childCount == 2 }
        // The name is trimmed, so "Cardio" is stored.
        editor.requireView().findViewById<EditText>(R.id.tietNewTag).setText(" Cardio ")
        editor.requireView().findViewById<View>(R.id.btnAddNewTag).performClick()
        awaitMain { chips.childCount == 3 }
        (chips.getChildAt(0) as Chip).performCloseIconClick()
        awaitMain { chips.childCount == 2 }
        assertEquals(listOf("Strength", "Cardio"), state.categories.map { it["name"] })
        // Deleting the first chip, Body, moves Waist to category 0.
        assertEquals(0, (state.metrics[0]["categorization"] as Map<*, *>)["category_id"])
    }

    @Test
    fun levelsAndLeaderboard() {
        val home = home()
        // Three stats, two in Body (metrics 1 and 2) and one in Strength (metric 3).
        state.stats += listOf(mutableMapOf("metricId" to "1"), mutableMapOf("metricId" to "2"), mutableMapOf("metricId" to "3"))
        home.replaceFragment(LevelsFragment.newInstance(account.userIdNumber, "Me"), "Levels")
        val rows = home.view<android.widget.LinearLayout>(R.id.scrollableLL)
        awaitMain { rows.childCount == 2 }
        assertTrue(rows.getChildAt(0).withText("Body") != null && rows.getChildAt(0).withText("2") != null)
        // With counts of 2 and 1, the level shown is 1.5.
        assertEquals("1.5", home.findViewById<android.widget.TextView>(R.id.tvLevelNumber).text.toString())
        home.findViewById<View>(R.id.btnCommunityBoard).performClick()
        val board = Robolectric.buildActivity(LevelLeaderboardActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val recycler = board.findViewById<RecyclerView>(R.id.recycler)
        // The account leads the board with its level of 1.5, found either in the first row or
        // anywhere in the recycler.
        awaitMain { recycler.childCount > 0 && recycler.getChildAt(0).withText("1. ${account.email} (1.5)") != null || recycler.withText("1. ${account.email} (1.5)") != null }
    }

    @Test
    fun achievementsListAndShareDialog() {
        val home = home()
        for (title in listOf("First log", "Ten logs")) state.achievements += mapOf("datetime" to "2024-03-05 10:00:00", "title" to title, "body" to "Well done",
            "social_media_links" to mapOf("instagram" to TestBackend.backend.url() + "uploads/none.png"))
        home.replaceFragment(AchievementsFragment.newInstance(PrefManager.getInstance(home).user, account.userIdNumber), "Achievements")
        val recycler = home.view<RecyclerView>(R.id.recycler)
        awaitMain { recycler.childCount == 2 }
        // Each achievement's stored timestamp is shown as a month, day and year.
        assertTrue(recycler.getChildAt(1).withText("Ten logs") != null && recycler.getChildAt(1).withText("Mar 05, 2024") != null)
        recycler.getChildAt(1).findViewById<View>(R.id.contentCL).performClick()
        // Tapping an achievement's content opens the sharing dialog as a child fragment tagged
        // "share_dialog".
        awaitMain { home.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag("share_dialog") is AchievementSharingDialogFragment } }
    }
}
