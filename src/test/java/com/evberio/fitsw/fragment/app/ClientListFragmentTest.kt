package com.evberio.fitsw.fragment.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.TestBackend.backend
import com.evberio.fitsw.TestBackend.newAccount
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.utils.PrefManager
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientListFragmentTest {

    @Test
    fun trainerSeesClientsWithComplianceAndEditsTags() {
        val trainer = newAccount("trainer")
        val clients = List(2) { newAccount("client").also { backend.customForms.addClient(trainer, it) } }
        backend.customForms.of(clients[0]).compliance.apply { put("workout", intArrayOf(2, 0, 1)); put("task", intArrayOf(0, 0, 0)) }
        val home = openHome(trainer)
        home.replaceFragment(ClientListFragment.newInstance(PrefManager.getInstance(home).user), "Clients")
        awaitMain { home.findViewById<RecyclerView?>(R.id.rvClients) != null }
        val list = home.findViewById<RecyclerView>(R.id.rvClients)
        fun rows() = list.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 5000) }
            .let { (0 until it.childCount).map(it::getChildAt) }
        awaitMain { rows().size == 2 }
        // Sorted by first name.
        val names = rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() }
        assertEquals(clients.map { it.email }.sorted(), names)
        val (first, second) = clients.map { rows()[names.indexOf(it.email)] }

        // Open 2 and not met 1 make a blue and a red slice; an all-zero or missing kind shows its add button.
        val workouts = first.findViewById<PieChart>(R.id.pcWorkouts).data.dataSet
        assertEquals(listOf(2f to 0, 1f to 2), workouts.entries.map { it.`val` to it.xIndex })
        assertEquals(listOf(R.color.compliance_open, R.color.compliance_notmet).map { home.getColor(it) }, workouts.colors)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(R.id.workoutAddCL, R.id.taskAddCL, R.id.nutritionAddCL).map { first.findViewById<View>(it).visibility })
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.workoutAddCL).visibility)

        home.findViewById<View>(R.id.btnEditTags).performClick()
        val tags = home.supportFragmentManager.fragments.single { it is ClientListFragment }.childFragmentManager
        awaitMain { tags.fragments.singleOrNull()?.view != null }
        val editor = tags.fragments.single().requireView()
        editor.findViewById<TextInputEditText>(R.id.tietNewTag).setText("Morning")
        editor.findViewById<View>(R.id.btnAddNewTag).performClick()
        awaitMain { editor.findViewById<ChipGroup>(R.id.tagsCG).childCount == 1 }
        assertEquals("Morning", backend.help.state(trainer).tags.single()["name"])
    }
}
