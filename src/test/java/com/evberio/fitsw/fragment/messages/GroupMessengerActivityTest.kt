/*
 * Tests the trainer's group messenger, which sends one message to several clients at once, now or
 * at a chosen time. Every test opens it the way a trainer does: the messages home is shown, and
 * its top-right action starts GroupMessengerActivity, which the test then builds from the recorded
 * intent. Recipients are chosen in a picker fragment tagged "recipient_picker", either clients or
 * tags. Sends and saves are confirmed in a dialog. Results are read from the trainer's messaging
 * state: sentToMany for immediate sends, scheduled for timed ones, and rooms for the messages
 * delivered.
 */
package com.evberio.fitsw.fragment.messages

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.databinding.ActivityGroupMessengerBinding
import com.evberio.fitsw.fragment.app.ChooseClientFragment
import com.evberio.fitsw.fragment.app.ChooseItemFragment
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.app.MessengerViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GroupMessengerActivityTest {

    private val backend = TestBackend.backend
    private val trainer = TestBackend.newAccount("trainer")
    /**
     * Three clients are linked to the trainer, so each one appears in the recipient picker, in the
     * order they were created here.
     */
    private val clients = List(3) { TestBackend.newAccount("client") }.onEach { backend.messaging.link(trainer, it) }
    private val state = backend.messaging.state(trainer)

    /** Opens the group messenger from the messages home's top-right action, as a trainer does. */
    private fun open(): GroupMessengerActivity {
        val home = TestBackend.openHome(trainer)
        home.replaceFragment(MessagesFragmentHolder.newInstance(PrefManager.getInstance(home).user, false, false, "", true), "Messages")
        // The top-right action only becomes visible once the messages home has loaded, so it is
        // awaited before the tap.
        awaitMain { home.tvTopRightMessage.visibility == View.VISIBLE }
        home.tvTopRightMessage.performClick()
        // The started intent is replayed into a real activity; setup() brings it to resumed so its
        // views and view model are ready.
        return Robolectric.buildActivity(GroupMessengerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Binds the activity's root content view on every call to reach its views by name; the binding
     * is not kept between calls.
     */
    private fun GroupMessengerActivity.binding() =
        ActivityGroupMessengerBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    /** Taps the MaterialDialog's button with the text. */
    private fun confirm(text: String) {
        (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView.withText(text)!!.performClick()
    }

    private fun GroupMessengerActivity.pickClients(vararg indices: Int) {
        findViewById<View>(R.id.etClients).performClick()
        // Runs the pending transaction so the picker fragment is attached before it is looked up
        // by tag.
        supportFragmentManager.executePendingTransactions()
        val picker = supportFragmentManager.findFragmentByTag("recipient_picker") as ChooseClientFragment
        lateinit var rows: List<View>
        // Polls until one row per linked client is bound, keeping the rows found so the indices
        // can select them.
        awaitMain { picker.binding.rvItems.rows().also { rows = it }.size == clients.size }
        // Checking the box directly marks the row as picked; Done then passes the picked clients
        // back to the messenger.
        indices.forEach { rows[it].findViewById<CheckBox>(R.id.checkBoxSelectItem).isChecked = true }
        picker.binding.btnDone.performClick()
    }

    @Test
    fun aMessageGoesNowToTheClientsPicked() {
        val messenger = open()
        messenger.pickClients(0, 2)
        // The compose area becomes visible only after at least one recipient has been picked.
        awaitMain { messenger.findViewById<View>(R.id.groupMessengerCL).visibility == View.VISIBLE }
        // The recipients field lists each picked client's email name before the @, joined by ", ".
        assertEquals(listOf(0, 2).joinToString(", ") { clients[it].email.substringBefore('@') },
            messenger.binding().etClients.text.toString())
        messenger.binding().etMessage.setText("Class moved to 7")
        messenger.binding().btnSend.performClick()
        confirm("OK")

        // An immediate send makes one sentToMany request whose recipients are the picked clients'
        // user ids, in the picker's order.
        awaitMain { state.sentToMany.size == 1 }
        assertEquals(listOf(clients[0].userIdNumber, clients[2].userIdNumber), state.sentToMany[0]["recipients"])
        // The text also reaches the chat room that contains clients[2], as one message.
        assertEquals(listOf("Class moved to 7"), backend.messaging.rooms.values.filter { clients[2].userIdNumber in it.members }
            .flatMap { room -> room.messages.map { it.text } })
    }

    @Test
    fun aScheduledMessageIsListedEditedAndDeleted() {
        val messenger = open()
        messenger.pickClients(1)
        messenger.binding().etMessage.setText("Weigh-in tomorrow")
        messenger.binding().btnSchedule.performClick()
        // The date callback gets a zero-based month, so month 4 is stored as May: 2031, 4, 20
        // becomes "2031-05-20".
        messenger.onDateSet(null, 2031, 4, 20)
        // Hour 14 and minute 30 are stored with zero seconds, giving "14:30:00" after the date.
        messenger.onTimeSet(null, 14, 30)
        messenger.binding().btnSave.performClick()
        confirm("OK")
        awaitMain { messenger.binding().recycler.rows().size == 1 }
        val row = messenger.binding().recycler.rows()[0]
        assertEquals("Weigh-in tomorrow", row.text(R.id.tvMessageText))
        assertEquals("2031-05-20 14:30:00", state.scheduled.single().sendAt)
        assertEquals(listOf(clients[1].userIdNumber), state.scheduled.single().recipients)

        // Edit loads the scheduled message back into the text field and shows the editing label.
        row.findViewById<View>(R.id.btnEdit).performClick()
        assertEquals(View.VISIBLE, messenger.binding().tvEditingLabel.visibility)
        assertEquals("Weigh-in tomorrow", messenger.binding().etMessage.text.toString())
        messenger.binding().etMessage.setText("Weigh-in on Friday")
        messenger.binding().btnSave.performClick()
        confirm("OK")
        awaitMain { messenger.binding().recycler.rows().firstOrNull()?.text(R.id.tvMessageText) == "Weigh-in on Friday" }
        // Saving while editing changes the existing scheduled message in place, so there is still
        // just one.
        assertEquals(1, state.scheduled.size)

        messenger.binding().recycler.rows()[0].findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { state.scheduled.isEmpty() && messenger.binding().recycler.rows().isEmpty() }
    }

    @Test
    fun byTagAMessageGoesToTheClientsOfTheTagsChosen() {
        // Tags are read from the trainer's help state; each has a numeric id and a name.
        backend.help.state(trainer).tags.addAll(listOf(mapOf("id" to 1, "name" to "Morning"), mapOf("id" to 2, "name" to "Evening")))
        // Tag 2, Evening, is mapped by its id as a string to the first two clients, who should
        // receive the message.
        state.tagClients["2"] = setOf(clients[0].userIdNumber, clients[1].userIdNumber)
        val messenger = open()
        messenger.findViewById<View>(R.id.radBtnTag).performClick()
        // Switching to tag mode replaces the recipients text with the "Select tags" prompt.
        assertEquals("Select tags", messenger.binding().etClients.text.toString())
        // The picker lists the tags loaded so far, so it opens once they have arrived.
        awaitMain { ViewModelProvider(messenger)[MessengerViewModel::class.java].tags.value?.size == 2 }

        messenger.binding().etClients.performClick()
        messenger.supportFragmentManager.executePendingTransactions()
        val picker = messenger.supportFragmentManager.findFragmentByTag("recipient_picker") as ChooseItemFragment
        val rows = picker.binding.rvItems.rows()
        // The tag picker lists the tags in the order they were loaded.
        assertEquals(listOf("Morning", "Evening"), rows.map { it.text(R.id.tvLabel) })
        rows[1].findViewById<CheckBox>(R.id.checkBoxSelectItem).isChecked = true
        picker.binding.btnDone.performClick()
        // After Done, the recipients field shows the chosen tag's name instead of client names.
        assertEquals("Evening", messenger.binding().etClients.text.toString())
        messenger.binding().etMessage.setText("Evening class cancelled")
        messenger.binding().btnSend.performClick()
        confirm("OK")

        awaitMain { state.sentToMany.size == 1 }
        // Sending by tag resolves the tag to its clients, so sentToMany holds the user ids of
        // clients 0 and 1.
        assertEquals(listOf(clients[0].userIdNumber, clients[1].userIdNumber), state.sentToMany[0]["recipients"])
    }
}
