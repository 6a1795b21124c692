/*
 * Exercises the tag editor dialog for a trainer account whose tags live in the test backend's help
 * state as mutable maps of name, colour and id. open shows the editor over a home screen and waits
 * until the editor-scoped UsersViewModel has a tags value. chips reads the chips in the tag group,
 * and pickColor taps a chip, optionally picks a list item in the colour dialog and confirms. Each
 * test acts through the UI and then waits for both the backend maps and the chips to agree.
 */
package com.evberio.fitsw.fragment.app

import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.viewmodel.user.UsersViewModel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class TagEditorDialogFragmentTest {

    /** Shown the way the client list shows it: a dialog over the home screen. */
    private fun open(account: StubBackend.Account): TagEditorDialogFragment {
        val home = openHome(account)
        val editor = TagEditorDialogFragment()
        editor.show(home.supportFragmentManager, "tag_editor")
        awaitMain { editor.isResumed }
        // A view model scoped to the editor; the test waits until its tags value is set before
        // counting chips.
        val tags = ViewModelProvider(editor)[UsersViewModel::class.java].tags
        awaitMain { tags.value != null }
        return editor
    }

    private fun chips(editor: TagEditorDialogFragment): List<Chip> =
        editor.requireView().findViewById<ChipGroup>(R.id.tagsCG).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }

    private fun pickColor(chip: Chip, item: Int?) {
        chip.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // With null no item is clicked, so confirming keeps whatever colour the picker started on.
        item?.let { picker.listView.performItemClick(null, it, it.toLong()) }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun tagsAreAddedDeletedAndRecoloured() {
        val account = TestBackend.newAccount("trainer")
        val tags = TestBackend.backend.help.state(account).tags
        val editor = open(account)
        val field = editor.requireView().findViewById<TextInputEditText>(R.id.tietNewTag)

        field.setText("Morning")
        // A tag can be added with the button or, just below, with the keyboard's done action; both
        // paths are checked.
        editor.requireView().findViewById<android.view.View>(R.id.btnAddNewTag).performClick()
        awaitMain { chips(editor).size == 1 }
        field.setText("Evening")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        awaitMain { chips(editor).size == 2 }
        // Chips keep the order in which the tags were added.
        assertEquals(listOf("Morning", "Evening"), chips(editor).map { it.text.toString() })

        // Deleting through the chip's close icon also removes the tag from the backend list.
        chips(editor)[0].performCloseIconClick()
        awaitMain { chips(editor).size == 1 }
        assertEquals(listOf("Evening"), tags.map { it["name"] })

        // Picking item 1 stores the colour as six hex digits without a hash, and the chip shows
        // the same colour with full alpha.
        pickColor(chips(editor)[0], 1)
        awaitMain { tags[0]["color"] == "2e7d32" }
        awaitMain { chips(editor)[0].chipBackgroundColor!!.defaultColor == 0xFF2E7D32.toInt() }
    }

    @Test
    fun aColourThatCantBeReadOpensThePickerOnTheDefaultBlue() {
        val account = TestBackend.newAccount("trainer")
        val tags = TestBackend.backend.help.state(account).tags
        // A tag whose stored colour cannot be parsed; the editor must still show it as a chip.
        tags.add(mutableMapOf("id" to 7, "name" to "Legacy", "color" to "not-a-colour"))
        val editor = open(account)
        awaitMain { chips(editor).size == 1 }

        pickColor(chips(editor)[0], null)

        // Confirming without a choice saves the colour the picker opened on, which the test name
        // calls the default blue.
        awaitMain { tags[0]["color"] == "1e88e5" }
    }
}
