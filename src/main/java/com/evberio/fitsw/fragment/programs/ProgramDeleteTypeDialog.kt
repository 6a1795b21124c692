package com.evberio.fitsw.fragment.programs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evberio.fitsw.R

/**
 * Asks how a program or its assignments go: [onPicked] gets 0 to remove every event they placed,
 * 1 to remove only the events from today on (the futureOnly flag of the delete calls).
 */
class ProgramDeleteTypeDialog(
    private val context: Context,
    private val type: Type,
    private val onPicked: (which: Int, dialog: DialogInterface) -> Unit
) {
    enum class Type(val title: Int) {
        SINGLE_ASSIGNMENT(R.string.delete_assignment),
        ALL_ASSIGNMENTS(R.string.delete_all_assignments),
        PROGRAM(R.string.delete_program)
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(type.title)
        .setItems(R.array.program_delete_types) { dialog, which -> onPicked(which, dialog) }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
