/*
 * Lets a user write one message to many clients and either send it now or schedule it for a chosen
 * date and time. It also lists scheduled messages so they can be edited or deleted. Clicks go
 * through onClick to the recipient picker fragments, the chained date and time dialogs, or the
 * confirmation dialog, which hands the message to the view model. The view model's
 * scheduledMessages LiveData feeds the recycler. The selected clients, tags and time, plus the
 * scheduling, editing, send-to-all and by-tag flags, are read at confirmation and cleared together
 * by resetFields.
 */
package com.evberio.fitsw.fragment.messages

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.messaging.ScheduledMessageAdapter
import com.evberio.fitsw.databinding.ActivityGroupMessengerBinding
import com.evberio.fitsw.fragment.app.ChooseClientFragment
import com.evberio.fitsw.fragment.app.ChooseItemFragment
import com.evberio.fitsw.fragment.app.ChooseItemFragment.ChooseItemWrapper
import com.evberio.fitsw.model.ListDashboard.ListDashboard_Detail
import com.evberio.fitsw.model.ScheduledMessage
import com.evberio.fitsw.model.revamped.user.AccountTag
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.IntervalTimePickerDialog
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.app.MessengerViewModel
import me.drakeet.materialdialog.MaterialDialog
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GroupMessengerActivity : BaseActivity(),
    ScheduledMessageAdapter.Listener,
    View.OnClickListener,
    DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {

    private lateinit var binding: ActivityGroupMessengerBinding
    private var adapter: ScheduledMessageAdapter? = null
    private lateinit var viewModel: MessengerViewModel
    /**
     * This is the value formatted into send_at and shown in the date field; the pickers instead
     * open from selectedCalendar, which only onDateSet and onTimeSet write.
     */
    private var selectedDateTime = Date()
    private var selectedCalendar = Calendar.getInstance()
    /**
     * Elements are nullable because the client chooser returns them that way, and editing maps
     * recipients without a user id to null.
     */
    private var selectedClients = mutableListOf<ListDashboard_Detail?>()
    private var selectedTags = mutableListOf<AccountTag>()
    /**
     * Must stay in step with which view group is visible, because toggleScheduling flips it rather
     * than setting it.
     */
    private var scheduling = false
    /**
     * While true, a confirmed save updates editingMessage's id instead of creating a new scheduled
     * message.
     */
    private var editing = false
    private var editingMessage: ScheduledMessage? = null
    private var sendToAll = false
    private var specifyByTag = false

    /**
     * setupWithViewModel must run here because onResume, which comes after onCreate, uses the
     * lateinit viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupMessengerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(getString(R.string.group_messenger), null)
        initBackButton()
        setupWithViewModel()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Re-querying on every resume refreshes the list and the tags used by the tag picker after
        // returning to the screen.
        viewModel.queryScheduledMessages()
        viewModel.queryTags()
    }

    private fun setupWithViewModel() {
        viewModel = ViewModelProvider(this).get(MessengerViewModel::class.java)
        // The observer is bound to this activity's lifecycle; null emissions leave the current
        // list untouched.
        viewModel.scheduledMessages.observe(this) {
            it?.let { updateRecycler(it) }
        }
    }

    private fun setupViews() {
        binding.etClients.setOnClickListener(this)
        binding.etDateTime.setOnClickListener(this)
        binding.btnSend.setOnClickListener(this)
        binding.btnSchedule.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.checkAll.setOnCheckedChangeListener { _, checked ->
            sendToAll = checked
            updateRecipientsField(selectedClients, selectedTags)
        }
        // Switching to tag mode unchecks checkAll, which also runs its listener and clears
        // sendToAll, so a hidden "all clients" choice cannot carry into a tag send.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radBtnName -> {
                    specifyByTag = false
                    binding.checkAll.visibility = View.VISIBLE
                }
                R.id.radBtnTag -> {
                    specifyByTag = true
                    binding.checkAll.isChecked = false
                    binding.checkAll.visibility = View.GONE
                }
            }
            updateRecipientsField(selectedClients, selectedTags)
        }
    }

    /**
     * The adapter and layout manager are created on the first emission only; later emissions reuse
     * the adapter through updateList.
     */
    private fun updateRecycler(messages: List<ScheduledMessage>) {
        if (adapter == null) {
            binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            adapter = ScheduledMessageAdapter(messages, this)
            binding.recycler.adapter = adapter
        } else {
            adapter!!.updateList(messages)
        }
    }

    private fun pickDate() {
        val dialog = DatePickerDialog(this, this,
            selectedCalendar.get(Calendar.YEAR),
            selectedCalendar.get(Calendar.MONTH),
            selectedCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Blocks days before today; the time of day is chosen separately in pickTime.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        selectedCalendar.set(year, month, dayOfMonth)
        selectedDateTime = selectedCalendar.time
        setDateTimeText(selectedDateTime)
        // Date and time are picked as a chain, so the field first shows the new date with the old
        // time, then the final time.
        pickTime()
    }

    private fun setDateTimeText(date: Date) {
        try {
            val formatted = DateHelper.formatDate(date, "MMM dd, yyyy hh:mm aa", Locale.getDefault())
            binding.etDateTime.text = formatted
        } catch (e: ParseException) {
            binding.etDateTime.text = date.toString()
        }
    }

    private fun pickTime() {
        val dialog = IntervalTimePickerDialog(this, this,
            selectedCalendar.get(Calendar.HOUR_OF_DAY),
            selectedCalendar.get(Calendar.MINUTE),
            false
        )
        dialog.show()
    }

    /**
     * Keeps the date already in the calendar and zeroes the seconds, so picking 14:30 after a date
     * gives that day at 14:30:00.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        selectedCalendar.set(selectedCalendar.get(Calendar.YEAR),
            selectedCalendar.get(Calendar.MONTH),
            selectedCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, 0)
        selectedDateTime = selectedCalendar.time
        setDateTimeText(selectedDateTime)
    }

    override fun onDeleteClicked(message: ScheduledMessage?) {
        // Messages without an id are ignored; deletion happens only after the user confirms.
        message?.id?.let {
            AlertDialog.Builder(this)
                .setTitle(R.string.alert)
                .setMessage(getString(R.string.are_you_sure_delete))
                .setPositiveButton(R.string.delete_title) { dialog, _ ->
                    viewModel.deleteScheduledMessage(it)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun onEditClicked(message: ScheduledMessage?) {
        message?.let {
            editing = true
            editingMessage = it
            binding.tvEditingLabel.visibility = View.VISIBLE
            // Forcing false before toggling guarantees the scheduling group opens whatever mode
            // was showing.
            scheduling = false
            toggleScheduling()
            // Recipients become minimal client entries holding only id and user name; a null
            // recipients list makes the !! throw. Tags and the by-tag flag keep their current
            // values.
            selectedClients = it.recipients?.map { recipient ->
                recipient.user_id_number?.let { userId ->
                    ListDashboard_Detail().apply {
                        clientIDNumber = userId.toString()
                        clientUserID = recipient.user_name
                    }
                }
            }?.toMutableList()!!
            updateRecipientsField(selectedClients, selectedTags)
            binding.etMessage.setText(it.message)
            // Setting the checkbox fires its listener, which updates sendToAll and the recipients
            // text.
            binding.checkAll.isChecked = it.send_to_all == 1
            // Parsed with the same pattern confirmationDialog uses to write sendAt, so the two
            // round-trip.
            selectedDateTime = DateHelper.parseDate(it.send_at, "yyyy-MM-dd HH:mm:ss")
            setDateTimeText(selectedDateTime)
            binding.etMessage.requestFocus()
        }
    }

    private fun toggleScheduling() {
        scheduling = !scheduling
        if (scheduling) {
            binding.groupScheduling.visibility = View.VISIBLE
            binding.groupDefault.visibility = View.GONE
            setDateTimeText(selectedDateTime)
        } else {
            // Leaving scheduling mode while editing drops the edit and clears all inputs.
            if (editing) {
                resetFields()
            }
            binding.groupDefault.visibility = View.VISIBLE
            binding.groupScheduling.visibility = View.GONE
        }
    }

    /**
     * Also resets scheduling to false, so the next toggle opens the scheduling group again.
     */
    private fun resetFields() {
        scheduling = false
        binding.groupDefault.visibility = View.VISIBLE
        binding.groupScheduling.visibility = View.GONE
        selectedClients.clear()
        selectedTags.clear()
        updateRecipientsField(selectedClients, selectedTags)
        binding.etMessage.setText("")
        selectedDateTime = Date()
        setDateTimeText(selectedDateTime)
        editing = false
        editingMessage = null
        binding.tvEditingLabel.visibility = View.GONE
    }

    private fun confirmationDialog(message: CharSequence?, scheduled: Boolean) {
        // Null and empty text both return early, because `!= false` treats a null result as empty;
        // whitespace-only text still passes.
        if (message?.toString()?.isEmpty() != false) return
        var title = getString(R.string.confirm_send_to_multiple)
        if (scheduled) {
            var scheduleTime: String
            try {
                scheduleTime = DateHelper.formatDate(selectedDateTime, "MMM dd, yyyy hh:mm aa", Locale.getDefault())
            } catch (_: ParseException) {
                scheduleTime = selectedDateTime.toString()
            }
            title = "Schedule this message at $scheduleTime?"
        }
        // Computed for immediate sends too but used only by the scheduled branches. Locale.ENGLISH
        // keeps the digits in the fixed server pattern, for example 2:30 PM becomes 14:30:00.
        val sendAt = DateHelper.formatDate(selectedDateTime, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val dialog = MaterialDialog(this)
        dialog.setTitle(resources.getString(R.string.message_multiple_clients))
            .setMessage(title)
            .setPositiveButton(resources.getString(R.string.ok)) {
                if (scheduled) {
                    // When editing a message with no id, nothing is sent, yet resetFields below
                    // still clears the form.
                    if (editing) {
                        editingMessage?.id?.let { id -> viewModel.updateScheduledMessage(id, message.toString(), selectedClients, sendAt, sendToAll, specifyByTag, selectedTags) }
                    } else {
                        viewModel.scheduleMessage(message.toString(), selectedClients, sendAt, sendToAll, specifyByTag, selectedTags)
                    }
                } else {
                    viewModel.sendMessageMultiple(message.toString(), selectedClients, sendToAll, specifyByTag, selectedTags)
                }
                // Runs after every confirmed action, so the form returns to default mode with
                // nothing selected.
                resetFields()
                dialog.dismiss()
            }
            .setNegativeButton(resources.getString(R.string.cancel)) { dialog.dismiss() }
            .show()
    }

    /**
     * Branch order sets precedence: all-clients applies only outside tag mode, and tag mode
     * ignores the client list entirely.
     */
    private fun updateRecipientsField(clients: List<ListDashboard_Detail?>, tags: List<AccountTag>) {
        when {
            sendToAll && !specifyByTag -> binding.etClients.text = getString(R.string.all_clients)
            specifyByTag && tags.isEmpty() -> binding.etClients.text = getString(R.string.select_tags)
            specifyByTag && tags.isNotEmpty() -> {
                val sb = StringBuilder()
                tags.forEach { t ->
                    val name = t.name ?: t.id
                    sb.append(name)
                    // A comma is skipped whenever an item's id equals the last item's id, so tags
                    // A and B give "A, B".
                    if (t.id != tags.last().id) sb.append(", ")
                }
                binding.etClients.text = sb.toString()
            }
            clients.isEmpty() -> binding.etClients.text = getString(R.string.select_clients)
            else -> {
                val sb = StringBuilder()
                clients.forEach { c ->
                    sb.append(c?.clientDisplayName ?: c?.clientUserID)
                    if (c?.clientIDNumber != clients.last()?.clientIDNumber) sb.append(", ")
                }
                binding.etClients.text = sb.toString()
            }
        }
    }

    override fun onBackPressed() {
        // If a recipient picker is on screen, the main layout is shown again before the default
        // back handling pops its transaction.
        if (supportFragmentManager.findFragmentByTag("recipient_picker") != null) {
            binding.groupMessengerCL.visibility = View.VISIBLE
            setTopRight(BaseActivity.TopRightType.NONE)
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.etClients -> {
                // Nothing opens unless PrefManager holds a user.
                PrefManager.getInstance(this).user?.let { user ->
                    val fragment: Fragment = if (specifyByTag) {
                        // Uses whatever tags the view model has loaded so far, or an empty list if
                        // none have arrived.
                        val wrapperList = ArrayList<ChooseItemWrapper>(viewModel.tags.value.orEmpty().map {
                            ChooseItemWrapper(it.id, it.name, it)
                        })
                        ChooseItemFragment.newInstance(wrapperList, false).apply {
                            setListener(object : ChooseItemFragment.ChooseItemListener {
                                override fun onItemsChosen(items: List<ChooseItemWrapper>) {
                                    val activity = this@GroupMessengerActivity
                                    // Each payload is cast to AccountTag, and the new choice
                                    // replaces the previous selection rather than adding to it.
                                    activity.selectedTags = items.map { it.payload as AccountTag }.toMutableList()
                                    activity.updateRecipientsField(activity.selectedClients, activity.selectedTags)
                                    activity.supportFragmentManager.popBackStack()
                                    activity.binding.groupMessengerCL.visibility = View.VISIBLE
                                }
                            })
                        }
                    } else {
                        ChooseClientFragment.newInstance(user, false).apply {
                            setListener(object : ChooseClientFragment.Companion.ChooseClientListener {
                                override fun onClientsChosen(clients: MutableList<ListDashboard_Detail?>) {
                                    val activity = this@GroupMessengerActivity
                                    // Replaces the selected clients with the chooser's list;
                                    // selectedTags is passed through unchanged.
                                    activity.selectedClients = clients
                                    activity.updateRecipientsField(clients, activity.selectedTags)
                                    activity.supportFragmentManager.popBackStack()
                                    activity.binding.groupMessengerCL.visibility = View.VISIBLE
                                }
                            })
                        }
                    }
                    // The "recipient_picker" tag is what onBackPressed looks for, and
                    // addToBackStack lets popBackStack or the back key close the picker.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.contentFL, fragment, "recipient_picker")
                        .addToBackStack(null)
                        .commit()
                    // The main layout is hidden while a picker fills contentFL; both listeners and
                    // onBackPressed make it visible again.
                    binding.groupMessengerCL.visibility = View.GONE
                }
            }
            R.id.etDateTime -> {
                pickDate()
            }
            // Schedule and Cancel both just flip the mode; cancelling an edit also resets the
            // fields.
            R.id.btnSchedule, R.id.btnCancel -> {
                toggleScheduling()
            }
            R.id.btnSave -> {
                confirmationDialog(binding.etMessage.text, true)
            }
            R.id.btnSend -> {
                confirmationDialog(binding.etMessage.text, false)
            }
        }
    }
}
