/*
 * Robolectric tests of the Fit-backed health screen: each test fills the Fitness history client
 * with data points, opens the screen the way the wearable health section does and waits on the
 * main looper until the views show the figures. The first test covers today's totals and latest
 * readings, day paging of the activity card, the calories graph, opening the weight card and the
 * weight in pounds for an imperial user. The second test covers the empty case, where the cards
 * are hidden and the step count reads zero.
 */
package com.evberio.fitsw.activity.progress

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.healthdata.HealthDataActivity
import com.evberio.fitsw.fragment.app.ClientWearableHealthFragment
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HealthDataTest {

    private val account = TestBackend.newAccount("client")
    /**
     * A second before construction, so every point stamped with `now` or `now - 1` lies in the
     * past when the screen reads the history.
     */
    private val now = System.currentTimeMillis() - 1000
    private val day = TimeUnit.DAYS.toMillis(1)

    /** HealthDataActivity as the wearable health section opens it. */
    private fun open(): ActivityController<HealthDataActivity> {
        val home = TestBackend.openHome(account)
        // The health button only appears once the fragment has laid out, so the click waits for
        // it.
        home.replaceFragment(ClientWearableHealthFragment.newInstance(PrefManager.getInstance(home).user), "Wearable health")
        awaitMain { home.findViewById<View>(R.id.btnHealthData) != null }
        home.findViewById<View>(R.id.btnHealthData).performClick()
        // The click must have started the activity, since its intent is taken from the home
        // screen's next started activity.
        return Robolectric.buildActivity(HealthDataActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    private fun fit(type: DataType, time: Long, vararg values: Pair<Field, Number>) {
        val point = DataPoint.builder(type).setTimestamp(time, TimeUnit.MILLISECONDS)
        // Int values go in as int fields and every other number is converted to a float field, so
        // steps and durations stay whole while calories, weight and percentages keep their
        // decimals.
        for ((field, value) in values) if (value is Int) point.setField(field, value) else point.setField(field, value.toFloat())
        Fitness.getHistoryClient(org.robolectric.RuntimeEnvironment.getApplication()).insertData(DataSet.create(type).add(point.build()))
    }

    private fun HealthDataActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheDaysFitDataInTheUsersUnits() {
        // Only today's steps should count: the 5000 from a day earlier fall outside the day, so
        // 1200 + 3000 = 4200 is expected.
        fit(DataType.TYPE_STEP_COUNT_DELTA, now - day, Field.FIELD_STEPS to 5000)
        fit(DataType.TYPE_STEP_COUNT_DELTA, now - 1, Field.FIELD_STEPS to 1200)
        fit(DataType.TYPE_STEP_COUNT_DELTA, now, Field.FIELD_STEPS to 3000)
        fit(DataType.TYPE_ACTIVITY_SEGMENT, now - day, Field.FIELD_ACTIVITY to 7, Field.FIELD_DURATION to 1_200_000)
        fit(DataType.TYPE_ACTIVITY_SEGMENT, now, Field.FIELD_ACTIVITY to 8, Field.FIELD_DURATION to 600_000)
        fit(DataType.TYPE_CALORIES_EXPENDED, now, Field.FIELD_CALORIES to 1800.5f)
        fit(DataType.TYPE_WEIGHT, now - day, Field.FIELD_WEIGHT to 73f)
        fit(DataType.TYPE_WEIGHT, now, Field.FIELD_WEIGHT to 72.5f)
        fit(DataType.TYPE_BODY_FAT_PERCENTAGE, now - day, Field.FIELD_PERCENTAGE to 20.1f)
        fit(DataType.TYPE_BODY_FAT_PERCENTAGE, now, Field.FIELD_PERCENTAGE to 19.8f)
        fit(DataType.TYPE_HEART_RATE_BPM, now - day, Field.FIELD_BPM to 80f)
        fit(DataType.TYPE_HEART_RATE_BPM, now, Field.FIELD_BPM to 65.9f)
        TestBackend.backend.settings.of(account).measurementSystem = "imperial"
        val controller = open()
        val health = controller.get()
        // Heart rate reads 65 for the latest reading of 65.9, so the wait also confirms that the
        // newest point, not the older 80, is used.
        awaitMain { health.text(R.id.tvWeightCount).isNotEmpty() && health.text(R.id.tvHeartRateCount) == "65" }
        // Body fat shows today's 19.8 rather than yesterday's 20.1.
        assertEquals(listOf("4200", "19.8"), listOf(health.findViewById<View>(R.id.stepSummaryLayout).findViewById<TextView>(R.id.tvCount).text.toString(), health.text(R.id.tvBodyFatCount)))
        val activity = health.findViewById<View>(R.id.activitySummaryLayout)
        // Index 0 is today's label and index 1 yesterday's, in the same pattern and locale the
        // card uses.
        val dates = listOf(now, now - day).map { SimpleDateFormat("MMM dd", Locale.getDefault()).format(Date(it)) }
        assertEquals(dates[0], activity.findViewById<TextView>(R.id.tvDate).text.toString())
        // Previous moves the activity card back one day.
        activity.findViewById<View>(R.id.btnPrevious).performClick()
        assertEquals(dates[1], activity.findViewById<TextView>(R.id.tvDate).text.toString())
        assertEquals(1, health.findViewById<View>(R.id.caloriesSummaryLayout).findViewById<android.widget.FrameLayout>(R.id.graphFrame).childCount)
        health.findViewById<View>(R.id.weightCL).performClick()
        // Tapping the weight card reveals its summary layout.
        assertEquals(View.VISIBLE, health.findViewById<View>(R.id.weightSummaryLayout).visibility)

        // The preferences may come after the Fit answers; once they are in, the screen (here recreated) shows pounds.
        awaitMain { ViewModelProvider(health)[SettingsViewModel::class.java].userPreferences.value != null }
        // Imperial was set in the backend before opening, so once the preferences have arrived a
        // recreated screen shows 72.5 kg as 159.8 lbs.
        val again = controller.recreate().get()
        awaitMain { again.text(R.id.tvWeightCount) == "159.8 lbs" }
    }

    @Test
    fun noFitDataHidesTheCardsAndShowsNoSteps() {
        val health = open().get()
        // With no points inserted, the weight card going away marks the end of loading; the other
        // cards are then checked in one pass and steps read 0.
        awaitMain { health.findViewById<View>(R.id.cardWeight).visibility == View.GONE }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.cardHeartRate, R.id.cardBodyFatPercent, R.id.activitySummaryLayout).map { health.findViewById<View>(it).visibility })
        assertEquals("0", health.findViewById<View>(R.id.stepSummaryLayout).findViewById<TextView>(R.id.tvCount).text.toString())
    }
}
