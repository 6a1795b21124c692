/*
 * Shows one day's class schedule for a user as a vertical list and lets them pick another day and
 * book or cancel classes. The user comes from the fragment arguments and is replaced by the one
 * stored in PrefManager whenever one is stored. onViewCreated observes the LiveData from the first
 * getClasses call and the loading flag. onStart and onDateSet repeat the request with the chosen
 * date and ignore what it returns. Taps on a row, or on its book and unbook buttons, open
 * confirmation dialogs whose OK button calls bookClass or cancelBooking on the view model.
 */
package com.evberio.fitsw.fragment.app

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.ClubReadyClassAdapter
import com.evberio.fitsw.adapter.ClubReadyClassAdapter.ClubReadyClassListener
import com.evberio.fitsw.databinding.DialogClubreadyClassDetailsBinding
import com.evberio.fitsw.databinding.FragmentMaxScheduleBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.ClubReadyClass
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.user.ClubReadyViewModel
import java.util.Calendar
import java.util.Date

class MaxScheduleFragment : BaseFragment(), View.OnClickListener, OnDateSetListener,
    ClubReadyClassListener {
    /**
     * Starts as today's date from DateHelper; onDateSet rewrites it as year-month-day, and
     * pickDate parses it back to place the picker.
     */
    private var selectedDate = DateHelper.getTodayFormatted()
    private var selectedCategory: Int? = null
    /**
     * Set from the arguments in onCreate, then overwritten by the stored user in onViewCreated and
     * onStart when one exists.
     */
    private var user: User? = null
    /**
     * Stays null until the first list arrives, so updateAdapter knows whether to build the adapter
     * or only swap its data.
     */
    private var adapter: ClubReadyClassAdapter? = null

    //Fragment Content View UI Elements
    private lateinit var binding: FragmentMaxScheduleBinding

    //ViewModel
    private lateinit var viewModel: ClubReadyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads the user that newInstance put under ARG_USER; a fragment made without
            // arguments keeps a null user.
            user = requireArguments().getParcelable(ARG_USER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentMaxScheduleBinding.inflate(layoutInflater, container, false)
        adapter = null // a view made again (Back shows this screen again) gets its adapter anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etEventDate.setText(selectedDate)
        binding.etEventDate.setOnClickListener(this)
        binding.btnCalendar.setOnClickListener(this)
        // The view model is created here, and onStart uses it; this works because onViewCreated
        // runs before onStart.
        viewModel = ViewModelProvider(this)[ClubReadyViewModel::class.java]

        //Get latest user
        val user = PrefManager.getInstance(context).user
        // If nothing is stored, the user from the arguments is kept.
        if (user != null) {
            this.user = user
        }
        // This first request passes null for date and category; its observer is tied to the view's
        // lifecycle, so it detaches when the view is destroyed, and null lists are skipped.
        viewModel.getClasses(this.user, null, null, null)
            .observe(viewLifecycleOwner) { classes: List<ClubReadyClass?>? ->
                if (classes != null) {
                    updateAdapter(classes)
                }
            }
        viewModel.loadingData
            .observe(viewLifecycleOwner) { loading: Int? ->
                // 1 means loading is in progress
                when (loading) {
                    1 -> {
                        binding.progressBar.show()
                    }

                    else -> {
                        // Any other value, including null, hides the bar.
                        binding.progressBar.hide()
                    }
                }
            }
    }

    /**
     * The first list builds the adapter and a vertical LinearLayoutManager; every later list goes
     * to replaceList on the same adapter, so the list is not reset.
     */
    private fun updateAdapter(classes: List<ClubReadyClass?>) {
        if (adapter == null) {
            adapter = ClubReadyClassAdapter(classes, this)
            binding.scheduleRecycler
                .setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
            binding.scheduleRecycler
                .setAdapter(adapter)
        } else {
            adapter!!.replaceList(classes)
        }
    }

    /**
     * Runs each time the screen becomes visible again, so the list is fetched again for the day
     * last chosen rather than for the default.
     */
    override fun onStart() {
        super.onStart()

        //Get latest user
        val user = PrefManager.getInstance(context).user
        // A missing stored user keeps the previous one instead of clearing it.
        this.user = user ?: this.user
        viewModel.getClasses(this.user, selectedDate, null, selectedCategory)
    }

    override fun onStop() {
        // The bar is hidden on stop so it does not stay shown if loading has not reported its end.
        if (binding.progressBar.isShown) {
            binding.progressBar.hide()
        }
        super.onStop()
    }

    /**
     * Does nothing without a context; if selectedDate cannot be parsed, the picker opens on the
     * current date.
     */
    private fun pickDate() {
        val context = context
        if (context != null) {
            val calendar = Calendar.getInstance()
            var date: Date? = null
            try {
                date = DateHelper.parseDate(selectedDate)
            } catch (e: Exception) {
                date = Date()
            }
            calendar.time = date
            val y = calendar[Calendar.YEAR]
            // Calendar months count from zero, and DatePickerDialog takes them the same way, so m
            // is passed through unchanged.
            val m = calendar[Calendar.MONTH]
            val d = calendar[Calendar.DAY_OF_MONTH]
            val dialog = DatePickerDialog(context, this, y, m, d)
            dialog.show()
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month counts from zero, so one is added; month 2 and day 7 become "03" and
        // "07", giving year-03-07.
        val sm = month + 1
        val msm = "" + sm
        val dd = "" + dayOfMonth
        selectedDate = year.toString() +
                "-" +
                (if (sm < 10) "0$msm" else msm) +
                "-" +
                (if (dayOfMonth < 10) "0$dd" else dd)
        binding.etEventDate.setText(selectedDate)

        //Update
        viewModel.getClasses(user, selectedDate, null, selectedCategory)
    }

    /**
     * Builds a detail dialog for the tapped class; the action label says Unbook only when the
     * class is booked and has a booking id, otherwise Book.
     */
    override fun onClassClicked(mClass: ClubReadyClass?) {
        val inflater = layoutInflater
        val dialogBinding = DialogClubreadyClassDetailsBinding
            .inflate(inflater, binding.root, false)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .create()
        dialogBinding.tvClassName.text = mClass?.title
        dialogBinding.tvClassTime.text = mClass?.startTime + " - " + mClass?.endTime
        var pretty: String? = null
        // Dates arrive as MM-dd-yyyy and are shown in long form; if prettify throws, the raw
        // string is shown.
        pretty = try {
            DateHelper.prettify(mClass?.date, "MM-dd-yyyy", "EEE MMMM dd, yyyy")
        } catch (e: Exception) {
            mClass?.date
        }
        dialogBinding.tvDate.text = pretty
        dialogBinding.tvClassDescription.text = mClass?.description
        // Hides the description view when the text is null or blank.
        if (mClass?.description.isNullOrBlank()) {
            dialogBinding.tvClassDescription.visibility = View.GONE
        }
        if (mClass?.bookingAllowed == true) {
            dialogBinding.tvAvailability.visibility = View.VISIBLE
            dialogBinding.tvAvailability.text =
                if (mClass.isBooked == true
                    && mClass.bookingId != null
                ) "Unbook Now" else "Book Now"
        } else {
            dialogBinding.tvAvailability.visibility = View.GONE
        }
        // The click decides again between unbook and book using the same test as the label, then
        // closes the details so only the confirmation remains.
        dialogBinding.tvAvailability.setOnClickListener {
            if (mClass?.isBooked == true
                && mClass.bookingId != null
            ) {
                unbookClass(mClass)
            } else {
                bookClass(mClass)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Book and unbook taps from a list row lead to the same confirmation dialogs as the details
     * dialog.
     */
    override fun onBookClicked(mClass: ClubReadyClass?) {
        bookClass(mClass)
    }

    override fun onUnbookClicked(mClass: ClubReadyClass?) {
        unbookClass(mClass)
    }

    /**
     * A null class is ignored; OK sends the booking only when scheduleId is set, and the dialog
     * closes either way.
     */
    private fun bookClass(mClass: ClubReadyClass?) {
        if (mClass != null) {
            var date: String? = null
            date = try {
                DateHelper.prettify(mClass.date, "MM-dd-yyyy", "EEE MMMM dd, yyyy")
            } catch (e: Exception) {
                mClass.date
            }
            AlertDialog.Builder(context)
                .setTitle("Book Class?")
                .setMessage(
                    mClass.title
                            + "\n"
                            + date
                            + "\n"
                            + mClass.startTime
                            + " - "
                            + mClass.endTime
                )
                .setPositiveButton(
                    R.string.ok
                ) { dialog: DialogInterface, id: Int ->
                    if (mClass.scheduleId != null) {
                        viewModel.bookClass(user, mClass.scheduleId!!)
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(
                    R.string.cancel
                ) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    /**
     * Same confirmation as bookClass; bookingId is passed as it stands, while scheduleId must be
     * non-null for cancelBooking to be called.
     */
    private fun unbookClass(mClass: ClubReadyClass?) {
        if (mClass != null) {
            val date: String?
            date = try {
                DateHelper.prettify(mClass.date, "MM-dd-yyyy", "EEE MMMM dd, yyyy")
            } catch (e: Exception) {
                mClass.date
            }
            AlertDialog.Builder(context)
                .setTitle("Cancel Booking?")
                .setMessage(
                    mClass.title
                            + "\n"
                            + date
                            + "\n"
                            + mClass.startTime
                            + " - "
                            + mClass.endTime
                )
                .setPositiveButton(
                    R.string.ok
                ) { dialog: DialogInterface, id: Int ->
                    if (mClass.scheduleId != null) {
                        viewModel.cancelBooking(
                            user,
                            mClass.bookingId,
                            mClass.scheduleId!!
                        )
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(
                    R.string.cancel
                ) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    override fun onClick(v: View?) {
        // Both the date field and the calendar button open the same picker.
        if (v != null && (v.id == R.id.etEventDate || v.id == R.id.btnCalendar)) {
            pickDate()
        }
    }

    companion object {
        private const val ARG_USER = "user"

        @JvmStatic
        fun newInstance(user: User?): MaxScheduleFragment {
            val fragment = MaxScheduleFragment()
            val args = Bundle()
            args.putParcelable(ARG_USER, user)
            fragment.arguments = args
            return fragment
        }
    }
}
