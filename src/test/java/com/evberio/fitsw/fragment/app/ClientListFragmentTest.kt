/*
 * Tests the trainer's client list, opened from the drawer of a home screen signed in through the
 * form, with two client accounts linked in the backend. Parts of a row open the client's profile,
 * their calendar filtered to one event type, and a compliance dialog on long press. Adding a task
 * first offers an upgrade unless the trainer is marked paid. The profile's PAR-Q and contract
 * buttons pick files through GET_CONTENT results, upload them and show their URLs. Row charts are
 * counted from the client's events, and the tag editor sends new tags to the backend.
 */
package com.evberio.fitsw.fragment.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerInitializer
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.TestBackend.backend
import com.evberio.fitsw.TestBackend.newAccount
import com.evberio.fitsw.activity.events.task.AddEditTaskActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.activity.upgrade.UpgradeActivity
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.fragment.calendar.CalendarTabFragmentHolder
import com.evberio.fitsw.fragment.messages.rows
import com.evberio.fitsw.signedInHome
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ClientListFragmentTest {
    private val today = LocalDate.now()

    /** A trainer signed in through the form, with two clients linked afterwards. */
    private val signedIn = signedInHome("trainer")
    private val trainer = signedIn.first
    private val home = signedIn.second
    /**
     * Two client accounts, each linked to the trainer through the backend's messaging.
     */
    private val clients = List(2) { newAccount("client").also { backend.messaging.link(trainer, it) } }

    /**
     * Runs pending fragment transactions first, so a fragment just swapped in by a tap is the one
     * returned.
     */
    private fun shown() = home.supportFragmentManager.apply { executePendingTransactions() }.findFragmentById(R.id.fragment_container)

    /** The drawer's client list tapped again, as the trainer does; its rows. */
    private fun rows(): List<View> {
        // Taps the drawer row that contains the text Clients, so the list opens again on each call
        // to rows().
        home.findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view).rows().first { it.withText("Clients") != null }.performClick()
        var rows = emptyList<View>()
        // Waits until a ClientListFragment is shown with exactly two bound rows; any other
        // fragment, or a view not yet made, counts as no rows.
        awaitMain { rows = (shown() as? ClientListFragment)?.view?.findViewById<RecyclerView>(R.id.rvClients)?.rows().orEmpty(); rows.size == 2 }
        return rows
    }

    /**
     * Rows are matched by the name they show, which here is the client's email.
     */
    private fun List<View>.of(client: stubserver.StubBackend.Account) = first { it.findViewById<TextView>(R.id.tvName).text.toString() == client.email }

    /** The client's calendar is shown, filtered to the type: the event shown is listed, the hidden one not. */
    private fun calendarOf(client: stubserver.StubBackend.Account, position: Int, shownEvent: String, hiddenEvent: String) {
        var recycler: RecyclerView? = null
        // Looks again on each pass until the calendar holder is shown and its recycler has the
        // expected event.
        awaitMain { recycler = (shown() as? CalendarTabFragmentHolder)?.view?.findViewById(R.id.recycler); recycler?.withText(shownEvent) != null }
        assertEquals(client.email, home.findViewById<TextView>(R.id.tvClientName).text.toString())
        // The spinner position is the event type; in these tests 1 is workout, 3 nutrition and 5
        // note.
        assertEquals(position, home.findViewById<Spinner>(R.id.spinnerEventType).selectedItemPosition)
        assertNull(recycler!!.withText(hiddenEvent))
    }

    @Test
    fun aRowOpensTheClientsProfileNotesAndEventsOfATypeAndAddsAnEventBehindThePlanCheck() {
        val (ann, bob) = clients
        backend.dashboard.addEvent(ann, "note", today, "Sleep more", "0")
        backend.dashboard.addEvent(ann, "workout", today, "Leg day", "0")

        rows().of(bob).findViewById<View>(R.id.contentCL).performClick()
        // The profile's name text shows the email twice, on two lines.
        assertEquals("${bob.email}\n${bob.email}", (shown() as ProfileFragment).requireView().findViewById<TextView>(R.id.tvName).text.toString())
        rows().of(ann).findViewById<View>(R.id.btnClientNotes).performClick()
        // Notes opens the calendar filtered to notes, and the workout chart opens it filtered to
        // workouts.
        calendarOf(ann, 5, "note: Sleep more", "workout: Leg day")
        rows().of(ann).findViewById<View>(R.id.pcWorkouts).performClick()
        calendarOf(ann, 1, "workout: Leg day", "note: Sleep more")

        // Unpaid, the upgrade is offered; paid, the task is added for the client.
        rows().of(bob).findViewById<View>(R.id.taskAddCL).performClick()
        var upgrade: View? = null
        // The upgrade button is found by its text in the latest dialog's tree, and the test waits
        // because the plan check answers later.
        awaitMain { upgrade = ShadowDialog.getLatestDialog()?.window?.decorView?.withText(home.getString(R.string.upgrade)); upgrade != null }
        upgrade!!.performClick()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Marking the trainer's email as paid in the calendar store lets the same tap start
        // AddEditTaskActivity.
        backend.calendar.paid += trainer.email
        rows().of(bob).findViewById<View>(R.id.taskAddCL).performClick()
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        val add = shadowOf(home).nextStartedActivity
        assertEquals(AddEditTaskActivity::class.java.name, add.component?.className)
        // The client's id and email are passed as client_id and client_name, with addOrEdit set to
        // add.
        assertEquals(listOf(bob.userIdNumber, bob.email, "add"), listOf("client_id", "client_name", "addOrEdit").map { add.getStringExtra(it) })
    }

    @Test
    fun aChartsLongPressShowsTheClientsComplianceWhoseChartsLeadToTheirEvents() {
        val ann = clients[0]
        backend.dashboard.addEvent(ann, "nutrition", today, "Oats", "0")
        backend.dashboard.state(ann).events.last()["foodMap"] = mapOf<String, Any>()
        backend.dashboard.addEvent(ann, "workout", today, "Leg day", "0")

        rows().of(ann).findViewById<View>(R.id.pcWorkouts).performLongClick()
        var dialog: DialogFragment? = null
        // The compliance dialog sits in the list fragment's child manager under the tag
        // compliance, and the test waits until its view exists.
        awaitMain { dialog = (shown() as ClientListFragment).childFragmentManager.findFragmentByTag("compliance") as DialogFragment?; dialog?.view != null }
        assertNotNull(dialog!!.requireView().withText("Compliance for ${ann.email}"))
        // The all-zero task gets no chart: workout, then simplified nutrition, which leads to the nutrition events.
        val pies = dialog!!.requireView().findViewById<ViewGroup>(R.id.graphFlex)
        // There are two pies, workout then nutrition. Tapping the second pie's first child opens
        // the calendar on nutrition, position 3.
        assertEquals(2, pies.childCount)
        (pies.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        calendarOf(ann, 3, "nutrition: Oats", "workout: Leg day")
    }

    @Test
    fun aClientsParQAndContractPickedOnTheirProfileAreUploadedAndShown() {
        Robolectric.setupContentProvider(WorkManagerInitializer::class.java) // as the device starts the manifest's providers
        forgetFileProviderRoots()
        val bob = clients[1]
        rows().of(bob).findViewById<View>(R.id.contentCL).performClick()
        val profile = shown()!!.requireView()
        fun pick(button: Int, name: String, bytes: ByteArray) {
            profile.findViewById<View>(button).performClick()
            // The file is written into the external cache and shared through the app's
            // FileProvider authority as a content Uri.
            val uri = FileProvider.getUriForFile(home, "com.evberio.fitsw.purebalancelifestyles.fileprovider", File(home.externalCacheDir, name).apply { writeBytes(bytes) })
            // The pick button starts a GET_CONTENT request for a result, and the Uri is returned
            // as its data.
            val request = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        }
        fun shownUrl(view: Int): String {
            // Waits until the text view shows a URL, then returns it.
            awaitMain { profile.findViewById<TextView>(view).text.isNotEmpty() }
            return profile.findViewById<TextView>(view).text.toString()
        }
        val stored = backend.uploads.state(trainer)

        pick(R.id.btnParQ, "par-q.pdf", "par-q form".toByteArray())
        val parQ = shownUrl(R.id.tvParQ)
        // The PAR-Q URL shown is the one stored under par_q for the client's id in the trainer's
        // uploads.
        assertEquals(parQ, stored.clientProfiles[bob.userIdNumber]!!["par_q"])

        // A file of no known type is refused, and nothing is stored.
        pick(R.id.btnContract, "contract", "signed".toByteArray())
        awaitMain { snackbarText(home) == home.getString(R.string.something_went_wrong) }
        // After the refused contract there is still only one profile update, the PAR-Q one.
        assertEquals(1, stored.profileUpdates.size)

        pick(R.id.btnContract, "contract.pdf", "signed".toByteArray())
        // The contract URL shown serves back exactly the uploaded bytes.
        assertArrayEquals("signed".toByteArray(), URL(shownUrl(R.id.tvContract)).readBytes())
        assertEquals(shownUrl(R.id.tvContract), stored.clientProfiles[bob.userIdNumber]!!["contract"])

        // A new PAR-Q replaces the one shown.
        pick(R.id.btnParQ, "par-q2.pdf", "new form".toByteArray())
        awaitMain { shownUrl(R.id.tvParQ) != parQ }
        // The last profile update carries the replaced URL as old_par_q.
        assertEquals(parQ, stored.profileUpdates.last()["old_par_q"])
    }

    @Test
    fun trainerSeesClientsWithComplianceAndEditsTags() {
        // Counted from the client's events: two open workouts and one not met.
        listOf("0", "0", "2").forEach { backend.dashboard.addEvent(clients[0], "workout", today, "Workout", it) }
        val rows = rows()
        // Sorted by first name.
        assertEquals(clients.map { it.email }.sorted(), rows.map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        val (first, second) = clients.map { rows.of(it) }

        // Open 2 and not met 1 make a blue and a red slice; an all-zero or missing kind shows its add button.
        val workouts = first.findViewById<PieChart>(R.id.pcWorkouts).data.dataSet
        // Entries are value and x index pairs: open 2 at index 0 and not met 1 at index 2, so
        // index 1 has no entry. The colours follow the entries.
        assertEquals(listOf(2f to 0, 1f to 2), workouts.entries.map { it.`val` to it.xIndex })
        assertEquals(listOf(R.color.compliance_open, R.color.compliance_notmet).map { home.getColor(it) }, workouts.colors)
        // Workouts has data, so its add button is gone, while task and nutrition have none and
        // show theirs. The second client has no events, so its workouts shows add.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(R.id.workoutAddCL, R.id.taskAddCL, R.id.nutritionAddCL).map { first.findViewById<View>(it).visibility })
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.workoutAddCL).visibility)

        home.findViewById<View>(R.id.btnEditTags).performClick()
        // Once the tag editor opens, it is the only child fragment of the list fragment.
        val tags = home.supportFragmentManager.fragments.single { it is ClientListFragment }.childFragmentManager
        awaitMain { tags.fragments.singleOrNull()?.view != null }
        val editor = tags.fragments.single().requireView()
        editor.findViewById<TextInputEditText>(R.id.tietNewTag).setText("Morning")
        editor.findViewById<View>(R.id.btnAddNewTag).performClick()
        // One chip appears for the new tag, and the backend's help store holds it by name.
        awaitMain { editor.findViewById<ChipGroup>(R.id.tagsCG).childCount == 1 }
        assertEquals("Morning", backend.help.state(trainer).tags.single()["name"])
    }
}
