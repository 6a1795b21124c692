package com.evberio.fitsw.model.revamped

import android.os.Parcelable

/** A program given to a user from a start date. */
data class Assignment(val id: Int?, val program_id: Int?, val assigned_user_id: String?, val start_date: String?) : GsonParcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Assignment> = GsonCreator(Assignment::class.java)
    }
}
