package com.evberio.fitsw.adapter.events

import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.fragment.utility.NumberPickerWithSwitchDialogFragment
import com.evberio.fitsw.model.revamped.Nutrition
import com.evberio.fitsw.model.revamped.events.SimplifiedFood
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rows as the nutrition details screen shows a simplified-nutrition event: a list in an activity, changes reported to it. */
@RunWith(RobolectricTestRunner::class)
class NutritionDetailsSimplifiedFoodAdapterTest {

    @Test
    fun rowsShowTheFoodsByQuantityAndReportTheDialogsAndPickersChanges() {
        val vegetables = SimplifiedFood("Vegetables", 2.25, 1.5, "2")
        val water = SimplifiedFood("Water", 2.0, 0.5, "6")
        val changes = mutableListOf<Pair<String?, Double>>()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen) }
        screen.setContentView(list)
        list.adapter = NutritionDetailsSimplifiedFoodAdapter(screen, Nutrition(listOf("v", "w"), mapOf("v" to vegetables, "w" to water)),
            object : NutritionDetailsSimplifiedFoodAdapter.SimplifiedFoodListener {
                override fun onSimpleFoodCompleted(food: SimplifiedFood?, amount: Double) { changes.add(food?.name to amount) }
            }, screen.supportFragmentManager)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val (vegRow, waterRow) = (0..1).map { list.getChildAt(it) }
        val icons = vegRow.findViewById<ViewGroup>(R.id.foodFlexBox)
        fun clip(i: Int) = (icons.getChildAt(i).background as LayerDrawable).findDrawableByLayerId(R.id.clip).level

        assertEquals("Vegetables", vegRow.findViewById<TextView>(R.id.tvFoodName).text.toString())
        assertEquals(3, icons.childCount)
        assertEquals(listOf(15000, 5000, -5000), (0..2).map { clip(it) })
        icons.getChildAt(1).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnHalf).performClick()
        icons.getChildAt(2).performClick()
        ShadowDialog.getLatestDialog().run { findViewById<RadioButton>(R.id.right).isChecked = true; findViewById<android.view.View>(R.id.btnQuarter).performClick() }
        vegRow.findViewById<android.view.View>(R.id.btnReset).performClick()

        assertEquals("16 oz", waterRow.findViewById<TextView>(R.id.tvExtra).text.toString())
        waterRow.findViewById<ViewGroup>(R.id.foodFlexBox).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = screen.supportFragmentManager.findFragmentByTag("number_picker_with_switch") as NumberPickerWithSwitchDialogFragment
        picker.requireView().findViewById<android.view.View>(R.id.btnOk).performClick()

        assertEquals(listOf("Vegetables" to 0.5, "Vegetables" to -0.25, "Vegetables" to 111111.0, "Water" to 0.25), changes)
    }
}
