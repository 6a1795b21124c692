package com.evberio.fitsw.fragment.custom_forms

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.TestBackend.backend
import com.evberio.fitsw.TestBackend.newAccount
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.custom_forms.AddEditCustomFormActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.utils.PrefManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class CustomFormsTest {

    /** The forms list inside the home screen, as the drawer shows it. */
    private fun formsList(account: StubBackend.Account): Pair<HomeScreenActivity, RecyclerView> {
        val home = openHome(account)
        home.replaceFragment(CustomFormsFragment.newInstance(PrefManager.getInstance(home).user), home.getString(R.string.custom_forms))
        awaitMain { home.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null }
        return home to home.findViewById(R.id.recycler)
    }

    /** Lays the list out as a frame would (the looper here runs no frames). */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    private fun rowTitles(list: RecyclerView) =
        (0 until laidOut(list).childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvFormTitle).text.toString() }

    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun createForm(home: Activity, title: String) {
        home.findViewById<View>(R.id.fab).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<TextInputEditText>(R.id.customFormCreateTitleEditText).setText(title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun trainerCreatesRenamesDuplicatesAndDeletesForms() {
        val trainer = newAccount("trainer")
        val (home, list) = formsList(trainer)
        val forms = backend.customForms.of(trainer).forms
        awaitMain { home.findViewById<android.widget.TextView>(R.id.tvAlternateMessage).text == home.getString(R.string.nothing_to_show) }

        createForm(home, "Intake")
        // A new form opens straight in the editor.
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(AddEditCustomFormActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        createForm(home, "  Review ")
        awaitMain { rowTitles(list) == listOf("Intake", "Review") }

        // An empty title is refused with the backend's message.
        createForm(home, "   ")
        awaitMain { ShadowToast.getTextOfLatestToast() == "A form needs a title." }
        assertEquals(2, forms.size)

        list.getChildAt(0).findViewById<View>(R.id.btnRename).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextInputEditText>(R.id.customFormTitleEditText).setText("Intake v2")
        confirm()
        awaitMain { rowTitles(list) == listOf("Intake v2", "Review") }

        list.getChildAt(1).findViewById<View>(R.id.btnDuplicate).performClick()
        confirm()
        awaitMain { rowTitles(list) == listOf("Intake v2", "Review", "Review") }

        list.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        awaitMain { rowTitles(list) == listOf("Review", "Review") }
        assertEquals(listOf("Review", "Review"), forms.map { it.title })

        home.findViewById<View>(R.id.btnDeleteAll).performClick()
        confirm()
        awaitMain { forms.isEmpty() && list.visibility == View.GONE }
    }

    private fun openEditor(account: StubBackend.Account, row: Int = 0): AddEditCustomFormActivity {
        val (home, list) = formsList(account)
        awaitMain { laidOut(list).childCount > row }
        list.getChildAt(row).performClick()
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(AddEditCustomFormActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun questionRows(editor: Activity): List<View> {
        val sections = laidOut(editor.findViewById(R.id.questionRecyclerView))
        return (0 until sections.childCount).flatMap { s ->
            val rows = sections.getChildAt(s).findViewById<RecyclerView>(R.id.rvQuestions)
            (0 until rows.childCount).map { rows.getChildAt(it) }
        }
    }

    private fun pick(spinner: Spinner, label: String) {
        val row = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == label }
        spinner.setSelection(row)
        // A laid-out spinner tells its listener.
        spinner.rootView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        awaitMain { spinner.selectedItemPosition == row }
    }

    /** Fills the question dialog and sends it. */
    private fun questionDialog(text: String, type: String, followUp: String? = null) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.questionMaterialEditText).setText(text)
        pick(dialog.findViewById(R.id.questionCategory), "General")
        pick(dialog.findViewById(R.id.questionTypeSpinner), type)
        followUp?.let { pick(dialog.findViewById(R.id.additionalAnswerSpinner), it) }
        dialog.findViewById<View>(R.id.addQuestionButton).performClick()
    }

    @Test
    fun trainerAddsAndEditsQuestions() {
        val trainer = newAccount("trainer")
        val form = backend.customForms.addForm(trainer, "Intake")
        val editor = openEditor(trainer)
        awaitMain { editor.findViewById<View>(R.id.tvAlternateMessage).visibility == View.VISIBLE }

        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        // The category and type must be chosen.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.questionMaterialEditText).setText("Do you smoke?")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.addQuestionButton).performClick()
        awaitMain { snackbarText(editor) == editor.getString(R.string.category_name_required) }
        questionDialog("Do you smoke?", "Yes/No", "Textfield")
        awaitMain { questionRows(editor).size == 1 }
        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        questionDialog("Height", "Yes/No/Unsure")
        awaitMain { questionRows(editor).size == 2 }
        assertEquals(listOf(listOf("1", "3"), listOf("2")), form.questions.map { q -> q.answers.map { it[0] } })

        questionRows(editor)[0].findViewById<View>(R.id.btnEdit).performClick()
        val edit = ShadowDialog.getLatestDialog()
        assertEquals("Do you smoke?", edit.findViewById<EditText>(R.id.questionMaterialEditText).text.toString())
        edit.findViewById<EditText>(R.id.questionMaterialEditText).setText("Do you smoke daily?")
        edit.findViewById<View>(R.id.addQuestionButton).performClick()
        awaitMain { form.questions[0].text == "Do you smoke daily?" }
    }

    private fun answer(row: View, field: Int, text: String) {
        val input = row.findViewById<EditText>(field)
        input.requestFocus()
        input.setText(text)
        row.performClick()
    }

    @Test
    fun clientAnswersEveryKindAndSeesTheAnswersAgain() {
        val trainer = newAccount("trainer")
        val client = newAccount("client")
        backend.customForms.addClient(trainer, client)
        val form = backend.customForms.addForm(trainer, "Intake", "1,3", "2", "5,11", "6", "3", "4", "7", "9", "8")
        form.assigned.add(client.userIdNumber)
        val editor = openEditor(client)
        // Nine questions and the footer.
        awaitMain { questionRows(editor).size == 10 }
        var rows = questionRows(editor)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.fabAddNewQuestion).visibility)

        rows[0].findViewById<View>(R.id.yesToggleBtn).performClick()
        answer(rows[0], R.id.answerEtYesno, "daily")
        rows[1].findViewById<View>(R.id.unsureToggleBtn).performClick()
        answer(rows[2], R.id.answerEtNumeric, "180")
        rows[2].findViewById<View>(R.id.secondToggleBtn).performClick()
        rows[3].findViewById<View>(R.id.answerDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        answer(rows[4], R.id.answerEtOnly, "Ann")
        answer(rows[5], R.id.answerEtTextarea, "No allergies")
        rows[6].findViewById<View>(R.id.abnormalToggleBtn).performClick()
        val pad = rows[8].findViewById<View>(R.id.spAnswer)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 150f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 3, 0))
        }
        rows[8].findViewById<View>(R.id.btnSaveSignature).performClick()

        val q = form.questions.map { it.id * 10 }
        val answers = backend.customForms.of(client).answers
        awaitMain { answers.size == 10 }
        assertEquals(mapOf(q[0] to "1", q[0] + 1 to "daily", q[1] to "2", q[2] to "180", q[2] + 1 to "1", q[3] to "5-3-2024",
            q[4] to "Ann", q[5] to "No allergies", q[6] to "2"), answers.filterKeys { it != q[8] })
        assertTrue(answers[q[8]]!!.contains("/uploads/"))

        // Opened again, the form shows every answer.
        editor.finish()
        val again = Robolectric.buildActivity(AddEditCustomFormActivity::class.java, editor.intent).setup().get()
        awaitMain { questionRows(again).size == 10 }
        rows = questionRows(again)
        assertTrue((rows[0].findViewById<MaterialButton>(R.id.yesToggleBtn)).isChecked)
        assertEquals("daily", rows[0].findViewById<EditText>(R.id.answerEtYesno).text.toString())
        assertTrue((rows[1].findViewById<MaterialButton>(R.id.unsureToggleBtn)).isChecked)
        assertEquals("180", rows[2].findViewById<EditText>(R.id.answerEtNumeric).text.toString())
        assertTrue((rows[2].findViewById<MaterialButton>(R.id.secondToggleBtn)).isChecked)
        assertEquals("in", (rows[2].findViewById<MaterialButton>(R.id.secondToggleBtn)).text.toString())
        assertEquals("5-3-2024", rows[3].findViewById<EditText>(R.id.answerDate).text.toString())
        assertEquals("Ann", rows[4].findViewById<EditText>(R.id.answerEtOnly).text.toString())
        assertEquals("No allergies", rows[5].findViewById<EditText>(R.id.answerEtTextarea).text.toString())
        assertTrue((rows[6].findViewById<MaterialButton>(R.id.abnormalToggleBtn)).isChecked)
        assertEquals("Question 8", rows[7].findViewById<android.widget.TextView>(R.id.generalQuestion).text.toString())
        assertEquals(View.VISIBLE, rows[8].findViewById<View>(R.id.ivSignature).visibility)
        assertEquals(View.GONE, rows[8].findViewById<View>(R.id.btnAddSignature).visibility)
    }
}
