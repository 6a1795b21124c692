/*
 * Shows and edits four event reminders (workout, task, nutrition and simplified nutrition), each
 * with an on/off switch and a time field. Each onResume asks the view model for fresh preferences,
 * and the observer fills the switches and times through refreshLayout. Toggling a switch or
 * picking a time in a dialog sends one change to updateEventReminder, keyed by the reminder's
 * name. Switch listeners are detached while refreshLayout writes state, so loaded values are not
 * sent back as user edits.
 */
package com.evberio.fitsw.activity.settings

import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivitySettingsClientRemindersBinding
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import java.text.ParseException

class SettingsClientRemindersActivity : BaseActivity(),
    OnClickListener, CompoundButton.OnCheckedChangeListener {

    private lateinit var binding: ActivitySettingsClientRemindersBinding

    private lateinit var viewModel: SettingsViewModel

    private val context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsClientRemindersBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initToolbar(getString(R.string.client_reminders), null)
        initBackButton()

        // Scoped to this activity, so the view model and its observed preferences survive
        // configuration changes such as rotation.
        viewModel = ViewModelProvider(context)[SettingsViewModel::class.java]

        // Null preferences are ignored, so the screen keeps whatever it showed last.
        viewModel.userPreferences.observe(this) { userPrefs ->
            if (userPrefs != null)
                refreshLayout(userPrefs)
        }

        initListeners()
    }

    private fun initListeners() {
        binding.switchNutrition.setOnCheckedChangeListener(this)
        binding.switchSimplifiedNutrition.setOnCheckedChangeListener(this)
        binding.switchTask.setOnCheckedChangeListener(this)
        binding.switchWorkout.setOnCheckedChangeListener(this)

        binding.etNutritionTime.setOnClickListener(this)
        binding.etTaskTime.setOnClickListener(this)
        binding.etWorkoutTime.setOnClickListener(this)
        binding.etSimplifiedNutritionTime.setOnClickListener(this)
    }

    private fun removeListeners() {
        binding.switchNutrition.setOnCheckedChangeListener(null)
        binding.switchSimplifiedNutrition.setOnCheckedChangeListener(null)
        binding.switchTask.setOnCheckedChangeListener(null)
        binding.switchWorkout.setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Querying on every resume reloads the settings each time the screen returns to the
        // foreground; results arrive through the observer above.
        viewModel.queryUserPreferences()
    }

    /**
     * Does nothing when the preferences or their event_reminders are null.
     */
    private fun refreshLayout(userPrefs: UserPreferences?) {
        userPrefs?.let { upe ->
            upe.event_reminders?.let { reminders ->
                // Switch listeners are detached so that setting the state doesn't trigger updates
                removeListeners()

                // Enabled flags are strings: only "1" checks a switch, while null or any other
                // value unchecks it.
                binding.switchWorkout.isChecked = reminders.workout?.enabled == "1"
                binding.switchTask.isChecked = reminders.task?.enabled == "1"
                binding.switchNutrition.isChecked = reminders.nutrition?.enabled == "1"
                binding.switchSimplifiedNutrition.isChecked = reminders.simplified_nutrition?.enabled == "1"

                // Each time is prettified for display; if DateHelper throws ParseException, the
                // raw stored string is shown instead.
                try {
                    binding.etWorkoutTime.text = DateHelper.prettifyTime(reminders.workout?.time)
                } catch (e: ParseException) {
                    binding.etWorkoutTime.text = reminders.workout?.time
                }
                try {
                    binding.etTaskTime.text = DateHelper.prettifyTime(reminders.task?.time)
                } catch (e: ParseException) {
                    binding.etTaskTime.text = reminders.task?.time
                }
                try {
                    binding.etNutritionTime.text = DateHelper.prettifyTime(reminders.nutrition?.time)
                } catch (e: ParseException) {
                    binding.etNutritionTime.text = reminders.nutrition?.time
                }
                try {
                    binding.etSimplifiedNutritionTime.text = DateHelper.prettifyTime(reminders.simplified_nutrition?.time)
                } catch (e: ParseException) {
                    binding.etSimplifiedNutritionTime.text = reminders.simplified_nutrition?.time
                }

                // Reattaching here means the next user toggle is sent to the view model again.
                initListeners()
            }
        }
    }

    private fun createTimePicker(view: TextView) {
        val listener = OnTimeSetListener { _, hour, minute ->
            if (isDestroyed || isFinishing)
                return@OnTimeSetListener

            // Hour and minute are not zero-padded, so 9 and 5 give "9:5:00".
            val valueToUpdate = "$hour:$minute:00"

            try {
                view.text = DateHelper.prettifyTime(valueToUpdate)
            } catch (e: ParseException) {
                view.text = valueToUpdate
            }

            // The reminder name comes from the tapped view's id; any id not listed here falls
            // through to "workout".
            val fieldToUpdate = when (view.id) {
                R.id.etNutritionTime -> "nutrition"
                R.id.etSimplifiedNutritionTime -> "simplified_nutrition"
                R.id.etTaskTime -> "task"
                else ->         "workout"
            }

            // Only the time is sent; the null leaves the enabled flag unchanged in the request.
            viewModel.updateEventReminder(fieldToUpdate, valueToUpdate, null)
        }

        try {
            // The displayed text is turned back into a time string to seed the dialog. An
            // 8-character result such as "07:30:00" yields hours 7 and minutes 30; any other
            // length opens the dialog at 12:00. The false argument selects a 12-hour clock.
            val time = DateHelper.normalizeTime(view.text.toString())

            var hours = "12"
            var minutes = "00"

            // Expected format is HH:mm:ss
            if (time.length == 8) {
                hours = time.substring(0, 2)
                minutes = time.substring(3, 5)
            }

            TimePickerDialog(this, listener, hours.toInt(), minutes.toInt(), false).show()
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Each time field opens a picker bound to that same field, which then receives the chosen
     * time.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.etNutritionTime -> {
                createTimePicker(binding.etNutritionTime)
            }
            R.id.etSimplifiedNutritionTime -> {
                createTimePicker(binding.etSimplifiedNutritionTime)
            }
            R.id.etTaskTime -> {
                createTimePicker(binding.etTaskTime)
            }
            R.id.etWorkoutTime -> {
                createTimePicker(binding.etWorkoutTime)
            }
        }
    }

    /**
     * Switches send only the enabled flag, as 1 or 0, with a null time so the stored time is left
     * alone.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.switchNutrition -> {
                viewModel.updateEventReminder("nutrition", null, if (isChecked) 1 else 0)
            }
            R.id.switchSimplifiedNutrition -> {
                viewModel.updateEventReminder("simplified_nutrition", null, if (isChecked) 1 else 0)
            }
            R.id.switchTask -> {
                viewModel.updateEventReminder("task", null, if (isChecked) 1 else 0)
            }
            R.id.switchWorkout -> {
                viewModel.updateEventReminder("workout", null, if (isChecked) 1 else 0)
            }
        }
    }

}
