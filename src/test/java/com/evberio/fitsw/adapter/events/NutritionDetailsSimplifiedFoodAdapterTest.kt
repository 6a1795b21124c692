/*
 * Tests the simplified-food rows of a nutrition event on the nutrition details screen, which is
 * reached by tapping the event on a client's dashboard. Two foods are seeded with a quantity and a
 * completed amount. Each food unit shows as an icon whose clip layer level reflects the completed
 * amount, and Water also shows ounces. Icon taps with the half and quarter buttons, the number
 * picker and reset are each sent to the backend. Opening the screen again from the same Intent
 * shows the stored values.
 */
package com.evberio.fitsw.adapter.events

import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.events.nutrition.NutritionDetailsActivity
import com.evberio.fitsw.fragment.dashboard.DashboardFragment
import com.evberio.fitsw.fragment.messages.rows
import com.evberio.fitsw.fragment.utility.NumberPickerWithSwitchDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The rows of a simplified-nutrition event as the nutrition details screen shows them, opened from a client's dashboard. */
@RunWith(RobolectricTestRunner::class)
class NutritionDetailsSimplifiedFoodAdapterTest {

    @Test
    fun theFoodsAreShownByQuantityEachChangeIsSentAndShownAgainOnReopening() {
        val account = TestBackend.newAccount("client")
        TestBackend.backend.dashboard.addEvent(account, "nutrition", LocalDate.now(), "Meals", "0")
        // addEvent returns no handle, so the event just added is taken as the last one and its
        // food fields are set on it directly.
        val event = TestBackend.backend.dashboard.state(account).events.last()
        val foods = mapOf("v" to mutableMapOf<String, Any>("name" to "Vegetables", "quantity" to 2.25, "completed" to 1.5, "simplified_food_id" to "2"),
            "w" to mutableMapOf<String, Any>("name" to "Water", "quantity" to 2.0, "completed" to 0.5, "simplified_food_id" to "6"))
        // The food ids and foodMap keys match; Vegetables shows as row 0 and Water as row 1.
        event["food_ids"] = listOf("v", "w")
        event["foodMap"] = foods
        val home = TestBackend.openHome(account)
        val dashboard = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as DashboardFragment
        awaitMain { dashboard.binding.eventRecycler.childCount == 1 }
        dashboard.binding.eventRecycler.getChildAt(0).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // lateinit lets open replace the screen on each call, and the picker lookup below uses the
        // current screen.
        lateinit var screen: NutritionDetailsActivity
        fun open(): RecyclerView {
            screen = Robolectric.buildActivity(NutritionDetailsActivity::class.java, intent).setup().get()
            // open returns only once both food rows are bound.
            return screen.findViewById<RecyclerView>(R.id.recyclerFoods).also { list -> awaitMain { list.rows().size == 2 } }
        }
        fun RecyclerView.row(i: Int) = rows()[i]
        // icon reads from row 0 (Vegetables) only; the Water row's icons are reached directly
        // further down.
        fun RecyclerView.icon(i: Int) = row(0).findViewById<ViewGroup>(R.id.foodFlexBox).getChildAt(i)
        // Each icon's clip level is (completed - index) * 10000. With completed 1.5, the three
        // icons get 15000, 5000 and -5000.
        fun RecyclerView.clips() = (0..2).map { (icon(it).background as LayerDrawable).findDrawableByLayerId(R.id.clip).level }

        val list = open()
        // The backend holds the change, and the screen shows its answer before the next tap (a row bound earlier holds the old food).
        fun sent(food: String, completed: Double) = awaitMain {
            // clips reads only the first row, so for Water only the stored amount is checked. For
            // Vegetables the levels must match the new amount: 2.0 gives 20000, 10000 and 0.
            foods[food]!!["completed"] == completed && (food == "w" || list.clips() == (0..2).map { ((completed - it) * 10000).toInt() })
        }
        assertEquals("Vegetables", list.row(0).findViewById<TextView>(R.id.tvFoodName).text.toString())
        assertEquals(listOf(15000, 5000, -5000), list.clips())
        // Water shows completed times 32 oz: 0.5 gives 16 oz, and 0.75 later gives 24 oz.
        assertEquals("16 oz", list.row(1).findViewById<TextView>(R.id.tvExtra).text.toString())
        list.icon(1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnHalf).performClick()
        // Half on the second icon takes Vegetables from 1.5 to 2.0.
        sent("v", 2.0)
        list.icon(2).performClick()
        ShadowDialog.getLatestDialog().run { findViewById<RadioButton>(R.id.right).isChecked = true; findViewById<View>(R.id.btnQuarter).performClick() }
        // With the right radio button checked, quarter takes it from 2.0 down to 1.75.
        sent("v", 1.75)
        list.row(1).findViewById<ViewGroup>(R.id.foodFlexBox).getChildAt(0).performClick()
        // The picker is a dialog fragment, so the looper is idled before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = screen.supportFragmentManager.findFragmentByTag("number_picker_with_switch") as NumberPickerWithSwitchDialogFragment
        picker.requireView().findViewById<View>(R.id.btnOk).performClick()
        // Pressing OK on the picker as it opened takes Water from 0.5 to 0.75.
        sent("w", 0.75)
        awaitMain { list.row(1).findViewById<TextView>(R.id.tvExtra).text.toString() == "24 oz" }
        // Reset, then taking a quarter away from nothing eaten: the backend keeps nothing.
        list.row(0).findViewById<View>(R.id.btnReset).performClick()
        sent("v", 0.0)
        list.icon(0).performClick()
        ShadowDialog.getLatestDialog().run { findViewById<RadioButton>(R.id.right).isChecked = true; findViewById<View>(R.id.btnQuarter).performClick() }
        // The levels 0, -10000 and -20000 are those for completed 0.0.
        awaitMain { list.clips() == listOf(0, -10000, -20000) }

        val again = open()
        // A new screen built from the same Intent loads the stored amounts again.
        assertEquals(listOf(0, -10000, -20000), again.clips())
        assertEquals("24 oz", again.row(1).findViewById<TextView>(R.id.tvExtra).text.toString())
    }
}
