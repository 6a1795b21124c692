/*
 * Shows a dialog bound to DialogCreateViewModel, where the event type and repeat option are picked
 * from spinners and, for a weekly repeat, week days are toggled. The add button turns these
 * choices into the arguments of NewProgramsViewModel.linkEventToProgram. The program id, event
 * type, event id and start day are read only from the arguments newInstance writes, so the dialog
 * has to be built through newInstance. The spinner listeners write into the model, which notifies
 * the binding. addEvent reads the model and two text fields, rejects a weekly repeat with no day
 * picked, and dismisses only when the backend answers success "1".
 */
package com.evberio.fitsw.fragment.programs

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BaseObservable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.CreateProgramEventDialogLayoutBinding
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Places an event in a program from a day of the program: once, every few days, or on days of the
 * week, until an optional last day. Its caller hands it the program, the event and the day.
 */
class CreateProgramEventDialog : DialogFragment() {

    /**
     * The repeat listener maps spinner position n to the n-th constant, so position 0 is NONE, 1
     * is DAILY and 2 is WEEKLY. frequency is what addEvent sends; NONE sends no frequency at all.
     */
    enum class RepeatOptions(val frequency: String?) { NONE(null), DAILY("daily"), WEEKLY("weekly") }

    /** What the dialog's data binding shows: the event type, the repeat option and the week days picked. */
    class DialogCreateViewModel(private val resources: Resources, eventType: String) : BaseObservable() {
        /**
         * types and labels are used as parallel arrays: translateEventType and backToEnglish pair
         * the key at index i with the label at index i.
         */
        private val types = resources.getStringArray(R.array.program_event_type_keys)
        private val labels = resources.getStringArray(R.array.program_event_types)
        val repeatOptionsArray: Array<String> = resources.getStringArray(R.array.program_event_repeat_options)
        /** Days 1 (first day of the week) to 7 picked for a weekly repeat. */
        val days = BooleanArray(8)

        /**
         * Only a real change notifies the binding, so setting the same type again causes no
         * rebind.
         */
        var eventString: String = eventType
            set(value) {
                if (field != value) { field = value; notifyChange() }
            }

        /**
         * Unlike eventString, every set notifies the binding, even when the value is the same.
         */
        var repeatOptions: RepeatOptions = RepeatOptions.NONE
            set(value) { field = value; notifyChange() }

        /**
         * Finds the key's index and returns the label at that index. An unknown or null key gives
         * index -1, getOrNull turns that into null, and the key itself comes back instead, or an
         * empty string for null.
         */
        fun translateEventType(type: String?): String = labels.getOrNull(types.indexOf(type)) ?: type.orEmpty()

        /**
         * The reverse lookup: a label that is not in the labels array is returned unchanged.
         */
        fun backToEnglish(label: String): String = types.getOrNull(labels.indexOf(label)) ?: label

        /**
         * Flips the day and notifies, so the binding reads getDayTextColor and getDayBackground
         * again. day must be 0 to 7 or the array throws, and addEvent reads only 1 to 7.
         */
        fun itemClicked(day: Int) {
            days[day] = !days[day]
            notifyChange()
        }

        /**
         * A picked day shows white text on a lite_blue background; an unpicked one shows black on
         * white.
         */
        fun getDayTextColor(day: Int): Int = ResourcesCompat.getColor(resources, if (days[day]) R.color.white else R.color.black, null)

        fun getDayBackground(day: Int): Drawable = ColorDrawable(ResourcesCompat.getColor(resources, if (days[day]) R.color.lite_blue else R.color.white, null))
    }

    private lateinit var binding: CreateProgramEventDialogLayoutBinding
    private lateinit var model: DialogCreateViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CreateProgramEventDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The event type argument is required, and a missing one throws here.
        model = DialogCreateViewModel(resources, args.getString(EVENT_TYPE)!!)
        binding.setModel(model)
        // The bindings run at once, so the views reflect the model before the spinners are set up.
        binding.executePendingBindings()
        binding.toolbar2.title = getString(R.string.program_event_title)
        binding.messageInfoGroup.visibility = View.GONE
        val types = resources.getStringArray(R.array.program_event_type_keys)
        binding.eventTypeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, resources.getStringArray(R.array.program_event_types))
        // The spinner shows the labels array but its positions index the keys array, so both
        // arrays have to list the types in the same order. A type that is not among the keys gives
        // -1, which is clamped to 0, the first type. Passing false skips the selection animation.
        binding.eventTypeSpinner.setSelection(types.indexOf(model.eventString).coerceAtLeast(0), false)
        // The model receives the key at the picked position, not the label shown.
        binding.eventTypeSpinner.onItemSelectedListener = onSelected { model.eventString = types[it] }
        binding.eventRepeatSpinner.onItemSelectedListener = onSelected { model.repeatOptions = RepeatOptions.values()[it] }
        binding.cancelEventBtn.setOnClickListener { dismiss() }
        binding.addEventBtn.setOnClickListener { addEvent(args) }
    }

    /**
     * Wraps a position callback as an OnItemSelectedListener and ignores the nothing-selected
     * case.
     */
    private fun onSelected(action: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = action(position)
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun addEvent(args: Bundle) {
        val repeat = model.repeatOptions
        // interval is null for a one-time event. For DAILY it is the frequency field, or "1" when
        // that field is blank. For WEEKLY it is the picked day numbers joined by commas, so days
        // 1, 3 and 5 give "1,3,5", and no picked day gives null.
        val interval = when (repeat) {
            RepeatOptions.NONE -> null
            RepeatOptions.DAILY -> binding.dailyFrequencyTextLayout.editText?.text?.toString()?.takeIf { it.isNotBlank() } ?: "1"
            RepeatOptions.WEEKLY -> (1..7).filter { model.days[it] }.joinToString(",").ifEmpty { null }
        }
        // A weekly repeat with no day picked is refused before any call is made, and the error is
        // shown on the last-day field.
        if (repeat == RepeatOptions.WEEKLY && interval == null) {
            binding.dailyUnitTextLayout.error = getString(R.string.program_event_pick_days)
            return
        }
        // The last day is sent only for repeating events; a blank field sends null.
        val endDay = if (repeat == RepeatOptions.NONE) null else binding.dailyUnitTextLayout.editText?.text?.toString()?.takeIf { it.isNotBlank() }
        // The view model is scoped to this dialog, so the first add creates it and later adds
        // reuse the same instance.
        val viewModel = ViewModelProvider(this)[NewProgramsViewModel::class.java]
        // The ids and start day are sent as strings. The call runs on io and answers on the main
        // thread. Only success "1" dismisses; any other answer shows the backend's message, or a
        // generic one, and the dialog stays open for another try.
        viewModel.linkEventToProgram(args.getInt(PROGRAM_ID).toString(), model.eventString, args.getString(EVENT_ID)!!,
            args.getInt(START_DAY).toString(), endDay, repeat.frequency, interval)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") dismiss()
                else Utils.showSnackbarShort(context, response.message ?: getString(R.string.something_went_wrong))
            }, { Utils.showSnackbarShort(context, getString(R.string.something_went_wrong)) })
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to the screen's width and the content's height, done in onStart once the
        // dialog and its window exist.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * Argument keys shared by newInstance and the reads in onViewCreated and addEvent.
         */
        private const val PROGRAM_ID = "program_id"
        private const val EVENT_TYPE = "event_type"
        private const val EVENT_ID = "event_id"
        private const val START_DAY = "start_day"

        /** For the event [eventId] of [eventType] ("workout", "task" or "nutrition") from day [startDay] of the program. */
        @JvmStatic
        fun newInstance(programId: Int, eventType: String, eventId: String, startDay: Int) = CreateProgramEventDialog().apply {
            arguments = Bundle().apply {
                putInt(PROGRAM_ID, programId)
                putString(EVENT_TYPE, eventType)
                putString(EVENT_ID, eventId)
                putInt(START_DAY, startDay)
            }
        }
    }
}
