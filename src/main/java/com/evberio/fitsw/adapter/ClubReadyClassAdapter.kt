/*
 * Turns a nullable list of classes into schedule rows. onCreateViewHolder inflates one row binding
 * per holder, and ClassViewHolder.bind reads its class by position. bind shows a date header only
 * where the day changes, and styles the booking button by booked state, booking permission and
 * free spots. Taps on a row or on the button go to the optional listener. getItemCount and bind
 * share the classes list, and replaceList swaps that list and asks for a full redraw.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterMaxScheduleClassBinding
import com.evberio.fitsw.model.ClubReadyClass
import com.evberio.fitsw.utils.DateHelper

/**
 * Both the list and its entries may be null. A null entry fails every check below, so its row ends
 * up with empty texts, "No Instructor Yet" and a grey "Cannot book" button.
 */
class ClubReadyClassAdapter(
    var classes: List<ClubReadyClass?>?,
    val listener: ClubReadyClassListener? = null
) : BaseAdapter() {

    /**
     * Every callback may receive a null class, because rows bound from null entries still forward
     * taps.
     */
    interface ClubReadyClassListener {
        fun onClassClicked(mClass: ClubReadyClass?)
        fun onUnbookClicked(mClass: ClubReadyClass?)
        fun onBookClicked(mClass: ClubReadyClass?)
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): BaseViewHolder {
        val binding = AdapterMaxScheduleClassBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClassViewHolder(binding)
    }

    /**
     * A null list yields zero rows rather than throwing.
     */
    override fun getItemCount(): Int = classes?.size ?: 0

    inner class ClassViewHolder(var binding: AdapterMaxScheduleClassBinding) : BaseViewHolder(binding.root) {
        /**
         * The click lambdas read this field, not a local value. Rebinding the holder to another
         * position therefore redirects its existing listeners to the new class.
         */
        var mClass: ClubReadyClass? = null

        override fun bind(position: Int) {
            mClass = classes?.get(position)
            // The date header is shown only for the first class of each day
            if (position == 0 || (classes?.get(position - 1)?.date != mClass?.date)) {
                binding.tvDate.visibility = View.VISIBLE
                // If prettify throws, the unformatted date string is shown instead.
                binding.tvDate.text = try {
                    DateHelper.prettify(mClass?.date, "MM-dd-yyyy", "EEE MMMM dd, yyyy")
                } catch (e: Exception) {
                    mClass?.date
                }
            } else {
                binding.tvDate.visibility = View.GONE
            }

            binding.contentCL.setOnClickListener {
                listener?.onClassClicked(mClass)
            }

            binding.tvAvailability.setOnClickListener {
                // A booked class without a bookingId is routed to onBookClicked, not
                // onUnbookClicked.
                if (mClass?.isBooked == true && mClass?.bookingId != null) {
                    listener?.onUnbookClicked(mClass)
                } else {
                    listener?.onBookClicked(mClass)
                }
            }

            binding.tvClassName.text = mClass?.title
            binding.tvStartTime.text = mClass?.startTime
            // Missing name parts become empty strings, so two missing parts give a single space,
            // which counts as blank below.
            val instructorName = "${mClass?.instructorFirstName?.trim() ?: ""} ${mClass?.instructorLastName?.trim() ?: ""}"
            binding.tvInstructor.text = if (instructorName.isBlank()) "No Instructor Yet" else instructorName
            // A duration of 45 displays as "45 Minutes"; a null duration clears the text.
            binding.tvDuration.text = if (mClass?.duration == null) "" else "${mClass?.duration} Minutes"

            // Booked rows keep the button clickable whatever bookingAllowed says, so the member
            // can always unbook.
            if (mClass?.isBooked == true) {
                binding.tvAvailability.visibility = View.VISIBLE
                binding.tvAvailability.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.white, null))
                binding.tvAvailability.background = ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.base_color_button_new, null)
                // Booking status 2 means the member is on the waitlist
                binding.tvAvailability.text = if (mClass?.booking_status == 2) "Waitlisted" else "Unbook"
                binding.tvAvailability.isClickable = true
                binding.tvAvailability.isFocusable = true
                // With freeSpots 3 this shows "3 open spots"; with 0 or a negative count it shows
                // "Class Full".
                binding.tvFreeSpots.text = if (mClass?.freeSpots == null) "" else if (mClass!!.freeSpots!! > 0) "${mClass!!.freeSpots!!} open spots" else "Class Full"
            } else {
                binding.tvAvailability.visibility = View.VISIBLE
                if (mClass?.bookingAllowed == true) {
                    if (mClass?.freeSpots != null) {
                        // Only exactly zero free spots offers "Waitlist"; any other count,
                        // including a null count, offers "Book".
                        if (mClass?.freeSpots == 0) {
                            binding.tvAvailability.text = "Waitlist"
                        } else {
                            binding.tvAvailability.text = "Book"
                        }
                    } else {
                        binding.tvAvailability.text = "Book"
                    }
                    binding.tvAvailability.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.white, null))
                    binding.tvAvailability.background = ResourcesCompat.getDrawable(itemView.context.resources, R.drawable.base_color_button_new, null)
                    binding.tvFreeSpots.text = if (mClass?.freeSpots == null) "" else if (mClass!!.freeSpots!! > 0) "${mClass!!.freeSpots!!} open spots" else "Class Full"
                    binding.tvAvailability.isClickable = true
                    binding.tvAvailability.isFocusable = true
                } else {
                    // The button stays visible but grey, with no background and no click handling.
                    binding.tvAvailability.text = "Cannot book"
                    binding.tvAvailability.setTextColor(ResourcesCompat.getColor(itemView.context.resources, R.color.grey_color, null))
                    binding.tvAvailability.background = null
                    binding.tvFreeSpots.text = ""
                    binding.tvAvailability.isClickable = false
                    binding.tvAvailability.isFocusable = false
                }
            }
        }
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent.
     */
    fun replaceList(list: List<ClubReadyClass?>?) {
        classes = list
        notifyDataSetChanged()
    }

}
