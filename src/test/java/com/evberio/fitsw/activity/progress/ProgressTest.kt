package com.evberio.fitsw.activity.progress

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.adapter.metrics.MetricsGroupingAdapter
import com.evberio.fitsw.fragment.achievements.AchievementsFragment
import com.evberio.fitsw.fragment.app.LevelsFragment
import com.evberio.fitsw.fragment.app.MetricCategoryEditor
import com.evberio.fitsw.fragment.app.MetricsListFragment
import com.evberio.fitsw.fragment.utility.AchievementSharingDialogFragment
import com.evberio.fitsw.fragment.utility.CustomNumberPickerDialogFragment
import com.evberio.fitsw.utils.PrefManager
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

    private val account = TestBackend.newAccount("gym")
    private val state: ProgressRoutes.State get() = TestBackend.backend.progress.state(account)

    /** Home once the metric units are loaded, with two categories and three metrics in the backend. */
    private fun home(): HomeScreenActivity {
        val home = TestBackend.openHome(account)
        awaitMain { PrefManager.getInstance(home).metricUnits != null }
        state.categories += mutableMapOf<String, Any>("id" to 900, "name" to "Body")
        state.categories += mutableMapOf<String, Any>("id" to 901, "name" to "Strength")
        for ((id, name, category) in listOf(Triple(1, "Waist", 900), Triple(2, "Hips", 900), Triple(3, "Squat", 901))) {
            state.metrics += mutableMapOf("metric_id" to id, "assessment_id" to id, "assessment_name" to name,
                "unit_id" to "1", "categorization" to mapOf("category_id" to category))
        }
        return home
    }

    private fun metricsList(home: HomeScreenActivity): RecyclerView {
        home.replaceFragment(MetricsListFragment.newInstance(PrefManager.getInstance(home).user), "Metrics")
        val recycler = home.view<RecyclerView>(R.id.recyclerMetrics)
        awaitMain { (recycler.adapter?.itemCount ?: 0) == 3 && recycler.childCount == 3 }
        return recycler
    }

    private fun <T : View> Activity.view(id: Int): T {
        awaitMain { findViewById<T>(id) != null }
        return findViewById(id)
    }

    private fun nested(recycler: RecyclerView, category: Int) = recycler.findViewHolderForAdapterPosition(category) as MetricsGroupingAdapter.ViewHolder

    @Test
    fun metricsListSortsReordersAndOpensAMetric() {
        val home = home()
        val recycler = metricsList(home)
        awaitMain { nested(recycler, 0).binding.recyclerMetrics.childCount == 2 }
        assertTrue(nested(recycler, 0).itemView.let { it.withText("Waist (kg)") != null && it.withText("Hips (kg)") != null })
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(2)
        awaitMain { PrefManager.getInstance(home).metricSortingPref == 2 }
        // Drag Waist below Hips in the custom order: the new order reaches the backend.
        home.findViewById<Spinner>(R.id.spinnerMetrics).setSelection(0)
        awaitMain { nested(recycler, 0).binding.recyclerMetrics.childCount == 2 }
        val rows = nested(recycler, 0).binding.recyclerMetrics
        nested(recycler, 0).getSimpleItemTouchCallback().onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        awaitMain { state.metrics.map { it["assessment_name"] } == listOf("Hips", "Waist", "Squat") }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(home).nextStartedActivity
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
        awaitMain { add.findViewById<Spinner>(R.id.spinnerCategory).count == 3 }
        add.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { snackbarText(add) == add.getString(R.string.invalid_name_assessment) }
        add.findViewById<EditText>(R.id.etAssessmentName).setText(" Bench press ")
        add.findViewById<Spinner>(R.id.spinnerCategory).setSelection(2)
        add.findViewById<Spinner>(R.id.spinnerUnits).setSelection(1)
        add.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { add.isFinishing }
        val created = state.metrics.last()
        assertEquals(listOf("Bench press", "2", mapOf("category_id" to 901)), listOf(created["assessment_name"], created["unit_id"], created["categorization"]))
        assertEquals("success", shadowOf(add).resultIntent.getStringExtra("action"))

        val intent = Intent(home, AddEditAssessmentItemActivity::class.java).putExtra("action", "edit").putExtra("metric_category", 900)
            .putExtra("assessment_detail", com.evberio.fitsw.model.AssessmentView.AssessmentItem(null, "1", "Waist", null, null))
        val edit = Robolectric.buildActivity(AddEditAssessmentItemActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.etAssessmentName).setText("Waist line")
        edit.findViewById<View>(R.id.assessmentTick).performClick()
        awaitMain { edit.isFinishing }
        assertEquals("Waist line", state.metrics.first()["assessment_name"])
    }

    @Test
    fun enterProgressSendsValuesAndTimes() {
        val home = home()
        val intent = Intent(home, EnterProgressActivity::class.java).putExtra("client_id", account.userIdNumber).putExtra("client_name", "Me")
        val enter = Robolectric.buildActivity(EnterProgressActivity::class.java, intent).setup().get()
        val recycler = enter.findViewById<RecyclerView>(R.id.recycler)
        awaitMain { recycler.childCount == 3 && (recycler.findViewHolderForAdapterPosition(2) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.childCount == 1 }
        // saving with nothing entered is refused (tapped until the screen's loading has settled)
        awaitMain { enter.findViewById<View>(R.id.btnSave).performClick(); snackbarText(enter) == enter.getString(R.string.blank) }
        (recycler.findViewHolderForAdapterPosition(1) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.getChildAt(0).findViewById<EditText>(R.id.etInput).setText("80.5")
        (recycler.findViewHolderForAdapterPosition(2) as MetricsGroupingAdapter.ViewHolder).binding.recyclerMetrics.getChildAt(0).findViewById<EditText>(R.id.etInput).setText("01:30")
        enter.findViewById<EditText>(R.id.etNote).setText("week 1")
        enter.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { enter.isFinishing }
        val byMetric = state.stats.associateBy { it["metricId"] }
        assertEquals("80.5", byMetric["1"]!!["value"])
        assertEquals(listOf("0", "1", "30", "week 1"), byMetric["3"]!!.let { listOf(it["customValue"], it["customValue1"], it["customValue2"], it["notes"]) })
    }

    @Test
    fun categoryEditorAddsAndDeletes() {
        val home = home()
        metricsList(home)
        home.tvTopRightMessage.performClick()
        awaitMain { home.supportFragmentManager.fragments.any { f -> f.childFragmentManager.findFragmentByTag("category_editor") != null } }
        val editor = home.supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentByTag("category_editor") } as MetricCategoryEditor
        val chips = editor.requireView().findViewById<ChipGroup>(R.id.tagsCG)
        awaitMain { chips.childCount == 2 }
        editor.requireView().findViewById<EditText>(R.id.tietNewTag).setText(" Cardio ")
        editor.requireView().findViewById<View>(R.id.btnAddNewTag).performClick()
        awaitMain { chips.childCount == 3 }
        (chips.getChildAt(0) as Chip).performCloseIconClick()
        awaitMain { chips.childCount == 2 }
        assertEquals(listOf("Strength", "Cardio"), state.categories.map { it["name"] })
        assertEquals(0, (state.metrics[0]["categorization"] as Map<*, *>)["category_id"])
    }

    @Test
    fun levelsAndLeaderboard() {
        val home = home()
        state.stats += listOf(mutableMapOf("metricId" to "1"), mutableMapOf("metricId" to "2"), mutableMapOf("metricId" to "3"))
        home.replaceFragment(LevelsFragment.newInstance(account.userIdNumber, "Me"), "Levels")
        val rows = home.view<android.widget.LinearLayout>(R.id.scrollableLL)
        awaitMain { rows.childCount == 2 }
        assertTrue(rows.getChildAt(0).withText("Body") != null && rows.getChildAt(0).withText("2") != null)
        assertEquals("1.5", home.findViewById<android.widget.TextView>(R.id.tvLevelNumber).text.toString())
        home.findViewById<View>(R.id.btnCommunityBoard).performClick()
        val board = Robolectric.buildActivity(LevelLeaderboardActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val recycler = board.findViewById<RecyclerView>(R.id.recycler)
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
        assertTrue(recycler.getChildAt(1).withText("Ten logs") != null && recycler.getChildAt(1).withText("Mar 05, 2024") != null)
        recycler.getChildAt(1).findViewById<View>(R.id.contentCL).performClick()
        awaitMain { home.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag("share_dialog") is AchievementSharingDialogFragment } }
    }

    @Test
    fun theNumberPickerReportsThePickedValue() {
        // the switch picker runs through its caller, NutritionDetailsSimplifiedFoodAdapterTest
        val home = home()
        val results = mutableListOf<Int>()
        val custom = CustomNumberPickerDialogFragment()
        custom.max = 20; custom.default = 5
        custom.listener = object : CustomNumberPickerDialogFragment.Listener { override fun onFinished(value: Int) { results += value } }
        custom.show(home.supportFragmentManager, "custom")
        awaitMain { custom.view != null }
        custom.requireView().findViewById<View>(R.id.btnOk).performClick()
        assertEquals(listOf(5), results)
    }
}
