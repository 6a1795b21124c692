/*
 * Shows the leaderboard as plain text views built in code, one line per entry made of rank, name
 * and level in parentheses. updateList swaps in a new list and redraws every row.
 */
package com.evberio.fitsw.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.model.LeaderboardData

/** The community leaderboard: rank, name and level a row. */
class LevelLeaderboardAdapter(private var leaderboard: List<LeaderboardData>) : BaseAdapter() {

    /**
     * The text view created here is the whole row, and its padding is in pixels; bind casts
     * itemView back to it to set the text.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        object : BaseViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {
            override fun bind(position: Int) {
                val row = leaderboard[position]
                (itemView as TextView).text = "${row.rank}. ${row.name} (${row.level})"
            }
        }

    override fun getItemCount() = leaderboard.size

    fun updateList(list: List<LeaderboardData>) {
        leaderboard = list
        notifyDataSetChanged()
    }
}
