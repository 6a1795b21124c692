/*
 * Shows a list of achievements as rows with a reformatted timestamp, title, body, circular badge
 * icon and an optional overlay label, and reports row taps to an optional listener. Each row
 * holder reads from the adapter's achievements list by position when bound, and updateList swaps
 * that list and redraws every row.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterClientDashboardAchievementBinding
import com.evberio.fitsw.model.achievements.Achievement
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.GlideApp
import java.util.Locale

/**
 * Both fields are mutable: a null list shows no rows, and a null listener makes taps do nothing.
 */
class AchievementsAdapter(var achievements: List<Achievement>?, var listener: Listener?) :
    BaseAdapter() {
    interface Listener {
        fun onAchievementClicked(achievement: Achievement?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = AdapterClientDashboardAchievementBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AchievementViewHolder(binding)
    }

    inner class AchievementViewHolder(val binding: AdapterClientDashboardAchievementBinding) :
        BaseViewHolder(binding.root) {
        var achievement: Achievement? = null

        override fun bind(position: Int) {
            // With a null list this is null, and the row's views are left as they were.
            achievement = achievements?.get(position)
            achievement?.let {
                // The stored datetime is parsed with the yyyy-MM-dd HH:mm:ss pattern and rewritten
                // as MMM dd, yyyy in the device locale; if parsing or formatting throws, the raw
                // string is shown instead.
                binding.tvTimeStamp.text =
                    try {
                        DateHelper.formatDate(
                            DateHelper.parseDate(achievement!!.datetime, "yyyy-MM-dd HH:mm:ss"),
                            "MMM dd, yyyy",
                            Locale.getDefault()
                        )
                    } catch (e: Exception) {
                        it.datetime
                    }
                binding.tvAchievementTitle.text = it.title
                binding.tvAchievementContent.text = it.body
                // If the icon fails to load, the ic_health drawable is shown.
                GlideApp.with(itemView.context)
                    .load(it.icon)
                    .error(
                        ResourcesCompat.getDrawable(
                            itemView.context.resources,
                            R.drawable.ic_health,
                            null
                        )
                    )
                    .circleCrop()
                    .into(binding.ivAchievementBadge)
                // Both branches set visibility, so a recycled row does not keep the overlay of an
                // earlier achievement.
                if (it.iconOverlay != null) {
                    binding.tvIconOverlay.visibility = View.VISIBLE
                    binding.tvIconOverlay.text = it.iconOverlay.toString()
                } else {
                    binding.tvIconOverlay.visibility = View.GONE
                }
                // The listener is read when the tap happens, so one assigned after binding still
                // receives it.
                binding.contentCL.setOnClickListener { _: View? ->
                    if (listener != null) {
                        listener!!.onAchievementClicked(achievement)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return achievements?.size ?: 0
    }

    fun updateList(list: List<Achievement>?) {
        achievements = list
        notifyDataSetChanged()
    }
}
