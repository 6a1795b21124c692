/*
 * Shows a client's events as a scrolling list of DayData rows and lets the user filter by type,
 * jump to a start day, add, open, move, complete and bulk-delete events. Event data arrives from
 * EventCalendarViewModel's LiveData in updateRecycler, which builds EventCalendarAdapter once per
 * view and afterwards only swaps its list. Filter, date and note changes call refresh, which
 * queries again with the shared fields eventFilter and dateFilter. Adding goes through a type
 * dialog and then GetOkToAddPresenter's limit check, which this class answers as IGetOkToAddView
 * by opening an add screen or offering an upgrade. Notes are edited in a local dialog and saved
 * through ClientNotesViewModel, and the adapter reports presses, selection, drags and completion
 * back through EventCalendarListener.
 */
package com.evberio.fitsw.fragment.calendar

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.events.nutrition.AddEditNutritionActivity
import com.evberio.fitsw.activity.events.nutrition.NutritionDetailsActivity
import com.evberio.fitsw.activity.events.task.AddEditTaskActivity
import com.evberio.fitsw.activity.events.task.TaskDetailsActivity
import com.evberio.fitsw.activity.events.workout.AddEditWorkoutActivity
import com.evberio.fitsw.activity.events.workout.WorkoutDetailsActivity
import com.evberio.fitsw.activity.upgrade.UpgradeActivity
import com.evberio.fitsw.adapter.EventCalendarAdapter
import com.evberio.fitsw.adapter.EventCalendarAdapter.EventCalendarListener
import com.evberio.fitsw.databinding.FragmentEventCalendarBinding
import com.evberio.fitsw.fragment.app.GifDialogFragment
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.interfaces.FragmentWithBackPressed
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails
import com.evberio.fitsw.model.GetOkToAddData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.notes.ClientNote
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.events.DayData
import com.evberio.fitsw.presenters.GetOkToAddPresenter
import com.evberio.fitsw.presenters.IGetOkToAddPresenter
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.IGetOkToAddView
import com.evberio.fitsw.viewmodel.app.ClientNotesViewModel
import com.evberio.fitsw.viewmodel.events.EventCalendarViewModel
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.materialdialog.MaterialDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Acts as its own adapter listener, date-picker listener, add-limit view and click handler, so all
 * the callbacks below read and write the same fields.
 */
class EventCalendarFragment : BaseFragment(), EventCalendarListener, OnDateSetListener,
    IGetOkToAddView,
    FragmentWithBackPressed, View.OnClickListener {
    /**
     * Starts as the argument value and is replaced in onViewCreated by PrefManager's stored user
     * when there is one; client status, trainer flag and edit permissions are all read from it.
     */
    private var user: User? = null
    var clientId: String? = null
    private var clientName: String? = null
    lateinit var viewModel: EventCalendarViewModel
    lateinit var binding: FragmentEventCalendarBinding

    private lateinit var settingsViewModel: SettingsViewModel
    private var okToAddPresenter: IGetOkToAddPresenter? = null
    /**
     * Event kind chosen in the add dialog; the dialog's OK button and onValidLimit read it after
     * the dialog closes, so it must be set before getOkToAdd is called.
     */
    private var toAdd: String = "workout"
    /**
     * Day for a new event or note in yyyy-MM-dd form; null after the floating button, and then no
     * date extra is sent and a new note falls back to now.
     */
    private var dateToAdd: String? = DateHelper.getTodayFormatted()
    var adapter: EventCalendarAdapter? = null
    /**
     * One of all, workout, task, nutrition or note; passed to every events query.
     */
    var eventFilter: String = "all"
    /**
     * First day of the loaded range, fifteen days before today by default; the queries ask for 0
     * days before it and 25 after, except the reload in onStart.
     */
    var dateFilter: String = DateHelper.getTodayFormattedMinusDays(15)

    /**
     * Guards the one extra jump to position 15 on the second data delivery.
     */
    var scrolledToPosition = false

    /**
     * This same list instance is handed to the adapter, so selections made in rows and reads made
     * here share state; it is not cleared after a delete.
     */
    var selectedEvents = mutableListOf<UserEvent>()

    private var isSelecting = false

    /**
     * Limits the completion GIF to one showing per fragment instance.
     */
    private var highFiveShown = false

    private lateinit var notesViewModel: ClientNotesViewModel
    lateinit var isLoading: LiveData<Int>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The keys match those written by newInstance.
            user = arguments!!.getParcelable("user")
            clientId = arguments!!.getString("clientId")
            clientName = arguments!!.getString("clientName")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        binding = FragmentEventCalendarBinding.inflate(inflater, container, false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null stored user replaces the argument user; a null result keeps the argument
        // value.
        PrefManager.getInstance(context).user?.also {
            user = it
        }

        // Event data is scoped to this fragment, while settings and notes come from the activity
        // when there is one, so other screens in that activity share them.
        viewModel = ViewModelProvider(this).get(EventCalendarViewModel::class.java)

        settingsViewModel = ViewModelProvider(activity ?: this).get(SettingsViewModel::class.java)

        notesViewModel = ViewModelProvider(activity ?: this).get(ClientNotesViewModel::class.java)


        settingsViewModel.userPreferences

        okToAddPresenter = GetOkToAddPresenter(this, context)

        context?.let {

            // Clients and trainers see different spinner entries, but onItemSelected maps only
            // positions, not labels.
            val resource =
                if (user?.dataNoArray?.isUserAClient!!) R.array.client_calendar_event_types else R.array.calendar_event_types

            val adapter = ArrayAdapter.createFromResource(
                it,
                resource, R.layout.event_calendar_spinner_item
            )

            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.layout.event_calendar_spinner_dropdown_item)
            // Apply the adapter to the spinner
            binding.spinnerEventType.adapter = adapter
            // A type handed in (the client list's notes and charts) is shown first: the filter, and
            // the spinner at the type's position below.
            val typePosition = listOf("all", "workout", "task", "nutrition", "", "note").indexOf(arguments?.getString("eventType"))
            // indexOf gives -1 for a missing or unknown type and 0 for all, and neither changes
            // the defaults; the empty string fills position 4 so that note lands at 5.
            if (typePosition > 0) {
                eventFilter = arguments?.getString("eventType") ?: eventFilter
                binding.spinnerEventType.setSelection(typePosition)
            }

            binding.spinnerEventType.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        p0: AdapterView<*>?,
                        p1: View?,
                        pos: Int,
                        p3: Long
                    ) {
                        // Positions 0 and 4, and any other unmapped position, fall back to all;
                        // for example the fifth entry (position 4) shows every type. Each
                        // selection reloads with the new filter.
                        when (pos) {
                            1 -> {
                                eventFilter = "workout"
                            }
                            2 -> {
                                eventFilter = "task"
                            }
                            3 -> {
                                eventFilter = "nutrition"
                            }
                            5 -> {
                                eventFilter = "note"
                            }
                            else -> {
                                eventFilter = "all"
                            }
                        }
                        refresh()
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }
        }

        binding.tvClientName.text = clientName
        binding.tvDate.text = DateHelper.formatDate(Date(), "MMM dd", Locale.getDefault())
        binding.dateCL.setOnClickListener(this)
        binding.tvSelectLabel.setOnClickListener(this)
        binding.ivDeleteMultiple.setOnClickListener(this)
        binding.fab.setOnClickListener(this)

        setupObservers()


    }

    /**
     * Called once per view from onViewCreated; the events LiveData is requested with the filters
     * as they are at that moment, and later filter changes go through refresh.
     */
    private fun setupObservers() {
        viewModel.getEventsLiveData(
            clientUserId = clientId,
            filterType = eventFilter,
            startDate = dateFilter,
            daysBefore = 0,
            daysAfter = 25
        )
            .observe(viewLifecycleOwner, Observer { dayDataList ->
                dayDataList?.also {
                    updateRecycler(dayDataList)
                }
            })

        isLoading = viewModel.loadingData
        // Treated as a count: any value of 1 or more shows the bar and 0 hides it.
        isLoading.observe(viewLifecycleOwner, Observer {
            if (it!! >= 1) binding.progressBar.show()
            else binding.progressBar.hide()
        })

        // A non-null latest note reloads the list; null deliveries are ignored.
        notesViewModel.mostRecent.observe(
            viewLifecycleOwner,
            Observer<ClientNote?> { clientNote ->
                if (clientNote != null) {
                    refresh()
                }
            })
    }

    /**
     * Reissues the 25-day query from dateFilter with the current filter; nothing is returned here,
     * and rows change only through the LiveData observed in setupObservers.
     */
    private fun refresh() {
        viewModel.getEventsInRange(
            clientId,
            eventFilter,
            startDate = dateFilter,
            daysBefore = 0,
            daysAfter = 25
        )
    }

    /**
     * The first delivery to each view builds the adapter, layout manager and listeners once. Later
     * deliveries only swap the data.
     */
    private fun updateRecycler(dayDataList: MutableList<DayData>) {
        if (adapter == null) {
            adapter =
                EventCalendarAdapter(
                    dayDataList = dayDataList,
                    selectedEvents = selectedEvents,
                    listener = this
                )
            // Vertical, not reversed, so position 0 is the top row.
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recycler.layoutManager = linearLayoutManager
            binding.recycler.adapter = adapter
            // Keeps up to 8 off-screen rows bound, so short scrolls back do not rebind them.
            binding.recycler.setItemViewCacheSize(8)

            // 15 is the same count as the days the default dateFilter lies before today.
            linearLayoutManager.scrollToPosition(15)

            binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each time scrolling stops, the header label follows the first visible
                        // row.
                        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()

                        // The else branch steps back one row when the reported position is past
                        // the end.
                        val day =
                            if (firstVisible < (adapter?.itemCount ?: 0))
                                adapter?.getEventAt(firstVisible)
                            else adapter?.getEventAt(firstVisible - 1)

                        if (day?.date != null) {
                            val newDateFilter = day.date

                            // Only the label follows scrolling; dateFilter itself is left
                            // unchanged, so refresh keeps loading from the picked start day.
                            if (newDateFilter == dateFilter) return

                            // Reformats yyyy-MM-dd into the MMM dd label; a parse failure shows
                            // the raw dateFilter text instead.
                            binding.tvDate.text = try {
                                DateHelper.prettify(
                                    newDateFilter,
                                    "yyyy-MM-dd",
                                    "MMM dd"
                                )
                            } catch (e: ParseException) {
                                dateFilter
                            }
                        }

                    }
                }

            })

            // While dragging, scroll the list when the drag nears its top or bottom edge
            binding.recycler.setOnDragListener(object : View.OnDragListener {
                override fun onDrag(p0: View?, ev: DragEvent?): Boolean {

                    Log.d(TAG, "onDrag: $ev")

                    // Only location updates can scroll; every other drag action falls through to
                    // return true.
                    if (ev?.action == DragEvent.ACTION_DRAG_LOCATION) {

                        if (p0 == null) return false

                        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
                        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()

                        // The bottom quarter scrolls one row down and the top quarter one row up,
                        // each only when a row exists past that edge; in a 1000-pixel list, y 800
                        // targets lastVisible + 1, y 200 targets firstVisible - 1 and y 500 does
                        // nothing.
                        val targetPos: Int? =
                            if (ev.y > (binding.recycler.measuredHeight * 0.75) && lastVisible < this@EventCalendarFragment.adapter!!.itemCount - 1
                            ) {
                                lastVisible + 1
                            } else if (ev.y < binding.recycler.measuredHeight * 0.25 && firstVisible > 0) {
                                firstVisible - 1
                            } else null

                        if (targetPos != null) {


                            // The scroller class matches the edge, so the target row ends at the
                            // bottom when moving down and at the top when moving up.
                            val scroller: LinearSmoothScroller =
                                if (ev.y > (binding.recycler.measuredHeight * 0.75)) {
                                    DownSmoothScroller(binding.root.context)
                                } else {
                                    UpSmoothScroller(binding.root.context)
                                }.apply {
                                    targetPosition = targetPos
                                }

                            // Location events arrive continuously, so a running scroll is left to
                            // finish rather than restarted.
                            if (!linearLayoutManager.isSmoothScrolling) linearLayoutManager.startSmoothScroll(
                                scroller
                            )
                        }
                    }
                    // Returning true for every event, including the drag's start, keeps this view
                    // receiving the drag's later location updates.
                    return true
                }

            })

        } else {
            // Later deliveries reuse the adapter, layout manager and listeners built above.
            adapter?.updateList(dayDataList)
            // The second delivery to a view jumps to position 15 once more; the flag lives on the
            // fragment, so views created later skip this jump.
            if (!scrolledToPosition) {
                scrolledToPosition = true
                binding.recycler.layoutManager?.scrollToPosition(15)
            }


        }
    }

    /**
     * Opens a picker on the current dateFilter, or on today if that cannot be parsed; the chosen
     * day arrives in onDateSet.
     */
    private fun pickDate() {
        context?.let { context ->
            val calendar = Calendar.getInstance()

            val current = try {
                DateHelper.parseDate(dateFilter)
            } catch (e: Exception) {
                Date()
            }

            calendar.time = current

            DatePickerDialog(
                context,
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
                .show()
        }

    }

    /**
     * month is zero-based, so one is added, and both parts are zero-padded; for example month 2
     * and day 7 give -03-07. The new start day then relabels the header and reloads the range.
     */
    override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
        val m = (month + 1).toString() + ""
        val d = day.toString() + ""
        dateFilter =
            year.toString() + "-" + (if (month + 1 < 10) "0$m" else "$m") + "-" + (if (day < 10) "0$d" else "$d")

        binding.tvDate.text = try {
            DateHelper.prettify(dateFilter, "yyyy-MM-dd", "MMM dd")
        } catch (e: ParseException) {
            dateFilter
        }
        refresh()

    }

    /**
     * Called by the adapter for a day and by the floating button with an empty DayData; the dialog
     * opens with its first entry checked, which is why toAdd resets to workout first.
     */
    override fun onDayPressed(day: DayData?) {
        toAdd = "workout"
        dateToAdd = day?.date

        val resource =
            if (user?.dataNoArray?.isUserAClient!!) R.array.client_calendar_add_event_types else R.array.calendar_add_event_types

        val listener = DialogInterface.OnClickListener { _, which ->
            toAdd = when (which) {
                0 -> "workout"
                1 -> "task"
                2 -> "nutrition"
                4 -> "note"
                else -> toAdd
            }
        }

        AlertDialog.Builder(context)
            .setTitle(getString(R.string.event_type))
            .setSingleChoiceItems(resource, 0, listener)
            .setPositiveButton(R.string.add) { d, _ ->
                if (toAdd == "note") {
                    // Notes skip the limit check and need a non-blank client id; without one, OK
                    // only closes the dialog.
                    if (!clientId.isNullOrBlank())
                        clientId?.also { editNoteDialog(null, true, it) }
                } else okToAddPresenter?.getOkToAdd(user, toAdd)
                d.dismiss()
            }
            .setNegativeButton(R.string.cancel) { d, _ ->
                d.dismiss()
            }.create().show()


    }

    override fun onItemSelected(event: UserEvent?) {
        // Adds the event even if it is already listed; deselection then removes every copy with
        // that event_id.
        event?.also { selectedEvents.add(it) }
    }

    override fun onItemDeselected(event: UserEvent?) {
        selectedEvents.removeAll { it.event_id == event?.event_id }

    }

    /**
     * Opens the add screen for toAdd once the limit check passes, but only if the user has the
     * permission to add it.
     */
    override fun onValidLimit(ok_data: GetOkToAddData?) {
        if (activity == null) return

        val userPrefs = settingsViewModel.userPreferences?.value

        val permissions = userPrefs?.edit_permissions

        val editPermission: Boolean

        // nutrition is checked against the diet permission key; any value other than task and
        // nutrition, workout included, opens the workout screen.
        val intent = when (toAdd) {
            "task" -> {
                editPermission = permissions?.get("task") == "1"
                Intent(activity, AddEditTaskActivity::class.java)
            }
            "nutrition" -> {
                editPermission = permissions?.get("diet") == "1"
                Intent(activity, AddEditNutritionActivity::class.java)
            }
            else -> {
                editPermission = permissions?.get("workout") == "1"
                Intent(activity, AddEditWorkoutActivity::class.java)
            }
        }

        val b = Bundle()
        b.putParcelable("user", user)
        intent.putExtras(b)
        intent.putExtra("client_name", clientName)
        intent.putExtra("client_id", clientId)
        intent.putExtra("addOrEdit", "add")
        // Omitted after the floating button, since dateToAdd is then null.
        if (dateToAdd != null) intent.putExtra("date_extra", dateToAdd)

        // Trainers may always add; clients need the matching edit permission
        val hasPermission = user?.dataNoArray?.isUserAClient == false || editPermission

        // A null user or a null client flag is treated as a client here, so the matching
        // permission is then required.
        if (hasPermission) {
            startActivity(intent)
        } else Utils.showSnackbar(context, getString(R.string.must_have_permission_message))

    }

    /**
     * Shows the limit message with an OK button and an upgrade button that opens UpgradeActivity
     * with the user.
     */
    override fun onInvalidLimit(message: String?) {
        activity?.also { activity ->
            val dialog = MaterialDialog(activity)
            dialog.setTitle(activity.resources.getString(R.string.alert))
            dialog.setMessage(message)
            dialog.setPositiveButton(
                activity.resources.getString(R.string.ok)
            ) { dialog.dismiss() }
            dialog.setNegativeButton(
                activity.resources.getString(R.string.upgrade)
            ) {
                dialog.dismiss()
                val intent = Intent(activity, UpgradeActivity::class.java)
                val b = Bundle()
                b.putParcelable("user", user)
                intent.putExtras(b)
                startActivity(intent)
            }
            dialog.show()
        }
    }

    override fun showProgress() {
        showProgressDialog()
    }

    override fun hideProgress() {
        hideProgressDialog()
    }

    /**
     * Ignores drops that have a missing end or land on the same day. Notes are saved as an edit
     * that keeps their id and text and moves them to the end of the target day; every other kind
     * goes to viewModel.moveEvent with the target day.
     */
    override fun onEventMoved(event: UserEvent?, from: String?, to: String?) {
        Log.d(TAG, "onEventMoved: ")

        if (from == null || to == null) return
        if (from == to) return
        if (event != null && event.eventType == "note") {

            // to is in yyyy-MM-dd form; a null parse result falls back to now.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(to) ?: Date()

            DateHelper.setTimeToEndOTheDay(date)

            val newNote = ClientNote(
                event.event_id.toInt(),
                clientId!!.toInt(),
                event.note,
                DateHelper.formatDate(date, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            )

            notesViewModel.updateNote(user, newNote, newNote.note, newNote.dateCreated)

        } else viewModel.moveEvent(event, to)
    }

    override fun onCompletionButtonPressed(event: UserEvent?, completion: Int) {
        // completion: 0 reopens, 1 completes, 2 marks as not met
        val toastStr = when (event?.eventType) {
            "workout" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_workout)
                    1 -> getString(R.string.complete_workout)
                    2 -> getString(R.string.notmet_workout)
                    else -> ""
                }
            }
            "task" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_task)
                    1 -> getString(R.string.complete_task)
                    2 -> getString(R.string.notmet_task)
                    else -> ""
                }
            }
            "nutrition" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_diet)
                    1 -> getString(R.string.complete_diet)
                    2 -> getString(R.string.notmet_diet)
                    else -> ""
                }
            }
            else -> ""
        }

        // The snackbar text is chosen before the request and is empty for unknown types or
        // completion values, in which case no snackbar appears. On success the range reloads;
        // errors are only logged.
        viewModel.setCompletion(user, event, completion)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: Any) {
                    if (toastStr.isNotEmpty()) Utils.showSnackbarShort(context, toastStr)
                    refresh()
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "onCompletionButtonPressed: ", e)
                }
            })

        // The GIF is shown right after subscribing, without waiting for the result, and only for
        // clients and only once per fragment instance.
        if (completion == 1) {
            if (!highFiveShown && user?.dataNoArray?.isUserAClient == true) {
                val gifFrag = GifDialogFragment.newInstance(
                    "https://cdn.app.example/assets/img/badges/HighFive.gif"
                )
                childFragmentManager.also { fragmentManager ->
                    gifFrag.show(fragmentManager, "gif_dialog_fragment")
                }
                highFiveShown = true
            }
        }

    }

    /**
     * Workouts, nutrition and tasks open their details screen with the event's id in the matching
     * field; notes open the edit dialog instead, and only when clientId is set, while unknown
     * types do nothing.
     */
    override fun onEventPressed(event: UserEvent?) {

        val details = OpenCompleteDetails()

        var intent: Intent? = null

        val eventType: String? = event?.eventType

        if (event != null && eventType != null) {
            when (eventType) {
                "workout" -> {
                    intent = Intent(activity, WorkoutDetailsActivity::class.java)
                    details.workout_id = event.event_id
                }
                "nutrition" -> {
                    intent = Intent(activity, NutritionDetailsActivity::class.java)
                    details.diet_id = event.event_id
                }
                "note" -> {
                    clientId?.also { clientId ->
                        ClientNote(
                            event.event_id.toInt(),
                            clientId.toInt(),
                            event.note,
                            event.date
                        ).also {
                            editNoteDialog(it, false, clientId)
                        }
                    }

                    return
                }
                "task" -> {
                    intent = Intent(activity, TaskDetailsActivity::class.java)
                    details.taskId = event.event_id
                }
                else -> return
            }
            details.note = event.note
            details.shortDate = event.date
            val bundle = Bundle()
            bundle.putParcelable("event", details)
            bundle.putParcelable("user", user)
            // status and showOnSchedule are sent as strings.
            bundle.putString("status", event.complete.toString())
            bundle.putString("showOnSchedule", event.showOnSchedule.toString())
            bundle.putString("clientId", event.client_id)
            bundle.putString("clientName", user?.dataNoArray?.user_name)

            intent!!.putExtras(bundle)
            // Every event type uses the same request code.
            startActivityForResult(intent, DETAIL_WORKOUT_ACTIVITY)
        }

    }

    /**
     * For a new note, stringBuilder holds the yyyy-MM-dd HH:mm:ss timestamp to save; an existing
     * note keeps and updates its own dateCreated.
     */
    private fun editNoteDialog(clientNote: ClientNote?, newNote: Boolean, clientId: String) {
        val titleStr = getString(if (newNote) R.string.add_note else R.string.edit_note)
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.dialog_client_note, binding.root as ViewGroup, false)
        val til: TextInputLayout = layout.findViewById(R.id.tilNote)
        val editText = til.editText

        val stringBuilder = StringBuilder()
        if (clientNote != null && !clientNote.dateCreated.isNullOrBlank()) {
            stringBuilder.append(clientNote.dateCreated)
        } else {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

            val date =
                if (dateToAdd.isNullOrBlank()) Date() else simpleDateFormat.parse(dateToAdd)

            DateHelper.setTimeToEndOTheDay(date)

            date?.also {
                stringBuilder.append(DateHelper.formatDate(date, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH))
            }
        }

        if (!newNote && clientNote != null) editText?.setText(clientNote.note)

        val dialog = AlertDialog.Builder(context)
            .setTitle(titleStr)
            .setView(layout)
            .setNeutralButton(R.string.change_note_date) { _, _ -> }
            .setPositiveButton(
                R.string.ok
            ) { d, _ ->
                val text = (editText?.text?.toString()?.trim { it <= ' ' } ?: "")
                // trim with it <= ' ' also strips control characters; blank text closes the dialog
                // without saving anything.
                if (text.isEmpty()) {
                    d.dismiss()
                    return@setPositiveButton
                }
                // An edit sends the note's dateCreated, which the date picker below may already
                // have changed.
                if (newNote) notesViewModel.addNote(
                    user,
                    clientId,
                    text,
                    stringBuilder.toString()
                ) else clientNote?.also { notesViewModel.updateNote(user, it, text, it.dateCreated) }

                d.dismiss()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }.create()

        // The neutral button opens a date picker without closing the dialog
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            // Replacing the click listener after show keeps the dialog open, because the builder's
            // own neutral handler would dismiss it.
            button.setOnClickListener {
                val calendar = Calendar.getInstance()
                try {
                    // Parsing with yyyy-MM-dd reads only the start of a yyyy-MM-dd HH:mm:ss
                    // string; if parsing fails, the picker opens on today.
                    val date = SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.ENGLISH
                    ).parse(clientNote?.dateCreated?.takeUnless { it.isEmpty() }
                        ?: stringBuilder.toString())
                    calendar.time = date
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                DatePickerDialog(
                    this.requireContext(),
                    { _, y, m, d ->
                        val c = Calendar.getInstance()
                        c.set(y, m, d)

                        DateHelper.setTimeToEndOTheDay(c)

                        val dateCreated = DateHelper.formatDate(c.time, "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

                        // The picked day, set to end of day, either changes the existing note
                        // object in place or replaces the new note's timestamp; nothing is saved
                        // until OK is pressed.
                        if (clientNote != null) clientNote.dateCreated = dateCreated
                        else stringBuilder.apply {
                            delete(0, length)
                            append(dateCreated)
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }

        }
        dialog.show()
    }

    /**
     * For trainers the fragment pops itself and consumes Back; otherwise false leaves Back to the
     * host.
     */
    override fun onBackPressed(): Boolean {
        if (user?.dataNoArray?.trainer == "1") {
            parentFragmentManager.popBackStackImmediate()
            return true
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // Runs only once an adapter exists, so the first start loads nothing here; a later return
        // reloads as many days as the list now holds, starting at dateFilter.
        adapter?.also { adapter ->
            viewModel.getEventsInRange(clientId, eventFilter, dateFilter, 0, adapter.itemCount)
        }
    }


    override fun onStop() {
        // Hides the bar on stop; the loading observer shows it again on the next positive count.
        binding.progressBar.hide()
        super.onStop()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dateCL -> pickDate()
            // Toggles selection mode in the adapter and here together, showing the delete icon and
            // relabelling the toggle while selecting.
            R.id.tvSelectLabel -> {
                adapter?.toggleSelecting()
                isSelecting = !isSelecting

                if (isSelecting) binding.ivDeleteMultiple.visibility = View.VISIBLE
                else binding.ivDeleteMultiple.visibility = View.GONE

                binding.tvSelectLabel.text = if (isSelecting) getString(R.string.cancel)
                else getString(R.string.select_events)
            }
            R.id.ivDeleteMultiple -> {
                // Nothing is asked when no event is selected.
                if (selectedEvents.isEmpty()) return

                AlertDialog.Builder(context)
                    .setTitle(getString(R.string.alert))
                    .setMessage(R.string.delete_selected_items)
                    .setPositiveButton(R.string.delete_title) { d, _ ->
                        val editableEvents: List<UserEvent> =
                            getEditableEvents(selectedEvents)

                        // Events the user may not edit are left out of the delete, and this notice
                        // is the only sign of that; the rest are deleted.
                        if (editableEvents.size < selectedEvents.size)
                            Utils.showSnackbarShort(
                                context,
                                "Permission to edit some or all event types not granted."
                            )

                        viewModel.deleteMultiple(ArrayList(editableEvents))
                        d.dismiss()
                    }.setNegativeButton(R.string.cancel) { d, _ ->
                        d.dismiss()
                    }.show()

            }
            // An empty DayData clears dateToAdd, so the new event gets no preset date.
            R.id.fab -> onDayPressed(DayData(null, null))
        }
    }

    /**
     * Non-clients (isUserAClient false) get the same list back; everyone else gets a copy without
     * the kinds they lack permission for. With no preferences loaded, all three flags are false,
     * so workouts, tasks and nutrition are dropped and other kinds such as notes remain.
     */
    fun getEditableEvents(events: List<UserEvent>): List<UserEvent> {
        if (user?.dataNoArray?.isUserAClient == false) {
            return events
        } else {
            val editPermissions: Map<String, String>? =
                settingsViewModel.userPreferences.value?.edit_permissions

            val canEditTask = editPermissions?.get("task") == "1"
            val canEditWorkout = editPermissions?.get("workout") == "1"
            val canEditNutrition = editPermissions?.get("diet") == "1"

            val filteredEvents = mutableListOf<UserEvent>().apply {
                addAll(events)
                if (!canEditTask) removeAll { it.eventType == "task" }
                if (!canEditNutrition) removeAll { it.eventType == "nutrition" }
                if (!canEditWorkout) removeAll { it.eventType == "workout" }
            }

            return filteredEvents
        }
    }

    override fun onError(error: String?) {

    }

    override fun noInternetConnection(message: String?) {

    }



    companion object {
        private const val TAG = "EventCalendarFragment"
        /**
         * Request code used for every details screen opened by onEventPressed.
         */
        const val DETAIL_WORKOUT_ACTIVITY = 300

        /**
         * Puts user, clientId and clientName under the keys that onCreate reads.
         */
        @JvmStatic
        fun newInstance(
            user: User?,
            clientId: String?,
            clientName: String?
        ): EventCalendarFragment {
            val fragment = EventCalendarFragment()
            val args = Bundle()
            args.putParcelable("user", user)
            args.putString("clientId", clientId)
            args.putString("clientName", clientName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Used while a drag is held near the bottom edge.
     */
    class DownSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // calculateSpeedPerPixel returns milliseconds per pixel, so multiplying by 30 makes
            // the scroll 30 times slower than the default, while dividing the deceleration time by
            // 5 shortens the slow-down at the end.
            return super.calculateSpeedPerPixel(displayMetrics) * 30
        }

        override fun calculateTimeForDeceleration(dx: Int): Int {
            return super.calculateTimeForDeceleration(dx) / 5
        }

        /**
         * Snaps the target row to the bottom edge.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_END
        }
    }

    /**
     * Used while a drag is held near the top edge; it has the same timing as DownSmoothScroller.
     */
    class UpSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return super.calculateSpeedPerPixel(displayMetrics) * 30
        }

        override fun calculateTimeForDeceleration(dx: Int): Int {
            return super.calculateTimeForDeceleration(dx) / 5
        }

        override fun getVerticalSnapPreference(): Int {
            // Snaps the target row to the top edge.
            return SNAP_TO_START
        }
    }


}
