/*
 * Robolectric tests that drive the custom-forms screens against an in-process stub backend,
 * checking both what the UI shows and what the backend records. Each test makes its own accounts
 * and forms through `backend`, opens the home screen or the form editor, clicks views, and waits
 * with awaitMain until the UI and the backend's collections reach the expected state. The test
 * looper runs no frames, so every read of RecyclerView rows goes through laidOut, which forces a
 * measure and layout pass first. Started activities are only recorded by their shadows, so tests
 * build them with Robolectric.buildActivity from the recorded intent and pass results back by hand
 * with receiveResult. The dialog helpers read the latest shown dialog, so each one must run right
 * after the click that opens that dialog.
 */
package com.evberio.fitsw.fragment.custom_forms

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.TestBackend.backend
import com.evberio.fitsw.TestBackend.newAccount
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.custom_forms.AddEditCustomFormActivity
import com.evberio.fitsw.activity.custom_forms.AssignCustomFormActivity
import com.evberio.fitsw.activity.custom_forms.CustomFormCategoryActivity
import com.evberio.fitsw.activity.custom_forms.SelectClientsActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormQuestionsAdapter
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import com.evberio.fitsw.tapDrawer
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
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
import stubserver.CustomFormRoutes
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class CustomFormsTest {

    /** The forms list inside the home screen, opened from the drawer (a trainer's under Libraries). */
    private fun formsList(account: StubBackend.Account): Pair<HomeScreenActivity, RecyclerView> {
        // Trainers pass two drawer ids and other roles pass one. The `*` spreads the chosen array
        // into tapDrawer's vararg parameter.
        val home = openHome(account).tapDrawer(*if (account.role == "trainer") longArrayOf(8, 16) else longArrayOf(16))
        // Fragment transactions finish on the main looper, so this waits until the fragment in
        // fragment_container has a view. Without the wait, the recycler lookup below could return
        // null.
        awaitMain { home.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null }
        return home to home.findViewById(R.id.recycler)
    }

    /** Lays the list out as a frame would (the looper here runs no frames). */
    private fun <T : View> laidOut(list: T) = list.apply {
        // The exact 1080 by 20000 spec gives a RecyclerView room to attach every row at once. With
        // a short height, rows beyond it would not be created and childCount would undercount the
        // list.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        // RecyclerView attaches its children only during layout, so this step is what makes
        // getChildAt usable.
        layout(0, 0, 1080, 20000)
    }

    /**
     * Reads the title of each attached row in adapter order after forcing a layout. The result is
     * a plain list, so awaitMain can compare it with the expected titles.
     */
    private fun rowTitles(list: RecyclerView) =
        (0 until laidOut(list).childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvFormTitle).text.toString() }

    /**
     * Presses the positive button of the most recently shown AlertDialog. It must be called right
     * after the click that opens the dialog to be confirmed.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Opens the create dialog from the fab, types the title and sends it. Whether the title is
     * trimmed, refused or opened in the editor is left for callers to check.
     */
    private fun createForm(home: Activity, title: String) {
        home.findViewById<View>(R.id.fab).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<TextInputEditText>(R.id.customFormCreateTitleEditText).setText(title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Runs one list through creation, rename, duplicate, single delete and delete-all. Each step
     * waits for the rows before the next click, because clicks address rows by position.
     */
    @Test
    fun trainerCreatesRenamesDuplicatesAndDeletesForms() {
        val trainer = newAccount("trainer")
        val (home, list) = formsList(trainer)
        // Later checks read this reference again, including forms.isEmpty inside awaitMain, so the
        // test relies on it being the backend's own collection rather than a snapshot.
        val forms = backend.customForms.of(trainer).forms
        // Waiting for the empty message first makes sure the initial load has finished before the
        // first form is created.
        awaitMain { home.findViewById<android.widget.TextView>(R.id.tvAlternateMessage).text == home.getString(R.string.nothing_to_show) }

        createForm(home, "Intake")
        // A new form opens straight in the editor.
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        // nextStartedActivity removes the recorded intent, so the next peekNextStartedActivity
        // check starts from an empty queue.
        assertEquals(AddEditCustomFormActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The padded title is expected to show as "Review" at 89, so titles are trimmed before
        // they are stored or shown.
        createForm(home, "  Review ")
        awaitMain { rowTitles(list) == listOf("Intake", "Review") }

        // An empty title is refused with the backend's message.
        createForm(home, "   ")
        awaitMain { ShadowToast.getTextOfLatestToast() == "A form needs a title." }
        // Still two forms: the whitespace-only title was refused without adding anything to the
        // backend.
        assertEquals(2, forms.size)

        // Row 0 is "Intake", so after the rename the order stays ["Intake v2", "Review"].
        list.getChildAt(0).findViewById<View>(R.id.btnRename).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextInputEditText>(R.id.customFormTitleEditText).setText("Intake v2")
        confirm()
        awaitMain { rowTitles(list) == listOf("Intake v2", "Review") }

        // Duplicating row 1 ("Review") appends a second "Review" at the end rather than next to
        // the original.
        list.getChildAt(1).findViewById<View>(R.id.btnDuplicate).performClick()
        confirm()
        awaitMain { rowTitles(list) == listOf("Intake v2", "Review", "Review") }

        // Deleting row 0 removes "Intake v2", leaving both copies of "Review" in the UI and in the
        // backend.
        list.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        awaitMain { rowTitles(list) == listOf("Review", "Review") }
        assertEquals(listOf("Review", "Review"), forms.map { it.title })

        // After delete-all, the wait requires an empty backend list and a RecyclerView hidden as
        // GONE.
        home.findViewById<View>(R.id.btnDeleteAll).performClick()
        confirm()
        awaitMain { forms.isEmpty() && list.visibility == View.GONE }
    }

    /**
     * Checks that a second instance of the forms list, opened in the same activity, works by
     * itself and does not repeat messages from the first instance.
     */
    @Test
    fun theListOpenedAgainInTheSameHomeScreenCreatesAndDeletesWithoutTheFirstOne() {
        val (home, _) = formsList(newAccount("trainer"))
        // Leaving through one drawer entry and coming back through another replaces the list
        // fragment inside the same activity.
        home.tapDrawer(0).tapDrawer(16)
        // Looked up after navigating, so this is the new fragment's RecyclerView. The one from
        // formsList belongs to the replaced fragment.
        val list = home.findViewById<RecyclerView>(R.id.recycler)
        awaitMain { home.findViewById<TextView>(R.id.tvAlternateMessage).text == home.getString(R.string.nothing_to_show) }

        // A blank title is refused here too, with the same toast as in the first list.
        createForm(home, " ")
        awaitMain { ShadowToast.getTextOfLatestToast() == "A form needs a title." }
        createForm(home, "Intake")
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(AddEditCustomFormActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        createForm(home, "Review")
        awaitMain { rowTitles(list) == listOf("Intake", "Review") }
        list.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        // The wait needs both the remaining row and the snackbar that confirms the deletion.
        awaitMain { rowTitles(list) == listOf("Review") && snackbarText(home) == home.getString(R.string.form_deleted_successfully) }

        // Opened once more, the list says nothing of the deletion before.
        val told = home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Reopens the list once more in the same home screen.
        home.tapDrawer(0).tapDrawer(16)
        // The freshly found recycler belongs to the newest fragment and still holds the remaining
        // form.
        awaitMain { rowTitles(home.findViewById(R.id.recycler)) == listOf("Review") }
        // Passes only if no snackbar text view exists or it is the same view as before. A new
        // snackbar repeating the old deletion would be a different view.
        assertTrue(home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).let { it == null || it === told })
    }

    /**
     * Clicks the given row of the forms list and builds the editor from the recorded intent.
     * setup() takes the activity through create, start and resume.
     */
    private fun openEditor(account: StubBackend.Account, row: Int = 0): AddEditCustomFormActivity {
        val (home, list) = formsList(account)
        // Waits until the requested row exists in the laid-out list before clicking it.
        awaitMain { laidOut(list).childCount > row }
        list.getChildAt(row).performClick()
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        // The intent is consumed here, so it cannot be peeked again by a later check.
        val editor = Robolectric.buildActivity(AddEditCustomFormActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // the question dialog needs the question options, which load with the screen
        val options = AddEditCustomFormActivity::class.java.getDeclaredField("questionOptions").apply { isAccessible = true }
        awaitMain { options.get(editor) != null }
        return editor
    }

    /** The editor of a form with no questions yet, once it shows that it has none. */
    private fun openEmptyEditor(account: StubBackend.Account) =
        openEditor(account).also { editor -> awaitMain { editor.findViewById<View>(R.id.tvAlternateMessage).visibility == View.VISIBLE } }

    /**
     * Question rows sit in nested lists: one outer row per category section, each holding its own
     * rvQuestions. This flattens them in section order, so indexes count across sections. In the
     * client test, one "Habits" row plus eight "General" rows and the footer give 10.
     */
    private fun questionRows(editor: Activity): List<View> {
        // Only the outer list is laid out explicitly. Laying it out also lays out the inner lists
        // inside its rows.
        val sections = laidOut(editor.findViewById<RecyclerView>(R.id.questionRecyclerView))
        return (0 until sections.childCount).flatMap { s ->
            val rows = sections.getChildAt(s).findViewById<RecyclerView>(R.id.rvQuestions)
            (0 until rows.childCount).map { rows.getChildAt(it) }
        }
    }

    private fun pick(spinner: Spinner, label: String) {
        // Matches on the adapter item's toString. first throws NoSuchElementException if no item
        // carries the label.
        val row = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == label }
        spinner.setSelection(row)
        // A laid-out spinner tells its listener.
        spinner.rootView.apply {
            // Lays out the whole dialog or window at a phone-sized frame, because the spinner only
            // reports the selection to its listener during layout.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        // Waits until the spinner actually reports the chosen position before the caller goes on.
        awaitMain { spinner.selectedItemPosition == row }
    }

    /** Fills the question dialog and sends it. */
    private fun questionDialog(text: String, type: String, followUp: String? = null) {
        // Reads the latest dialog, so it must be the open question dialog. If a refused attempt
        // left that dialog open, this fills and sends the same dialog again.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.questionMaterialEditText).setText(text)
        // The category is always "General" here. The type is picked next, and the follow-up
        // spinner is touched only when a follow-up label is given.
        pick(dialog.findViewById(R.id.questionCategory), "General")
        pick(dialog.findViewById(R.id.questionTypeSpinner), type)
        followUp?.let { pick(dialog.findViewById(R.id.additionalAnswerSpinner), it) }
        dialog.findViewById<View>(R.id.addQuestionButton).performClick()
    }

    @Test
    fun trainerAddsAndEditsQuestions() {
        val trainer = newAccount("trainer")
        // The form is added straight to the backend before the editor opens, so it is the first
        // row of the trainer's list.
        val form = backend.customForms.addForm(trainer, "Intake")
        val editor = openEmptyEditor(trainer)

        // The first attempt below sets only the text, so sending it is refused.
        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        // The category and type must be chosen.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.questionMaterialEditText).setText("Do you smoke?")
        // Sent with text but no category, the dialog is refused with a snackbar on the editor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.addQuestionButton).performClick()
        awaitMain { snackbarText(editor) == editor.getString(R.string.category_name_required) }
        // Fills the still-open dialog again, this time with a category, a type and a follow-up.
        questionDialog("Do you smoke?", "Yes/No", "Textfield")
        awaitMain { questionRows(editor).size == 1 }
        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        questionDialog("Height", "Yes/No/Unsure")
        awaitMain { questionRows(editor).size == 2 }
        // Compares the first item of each answer entry. The question asked with a follow-up holds
        // two entries and the one without holds one, in the order the questions were added.
        assertEquals(listOf(listOf("1", "3"), listOf("2")), form.questions.map { q -> q.answers.map { it[0] } })

        // The edit button opens the same question dialog, filled in from the question, as the next
        // assertion checks.
        questionRows(editor)[0].findViewById<View>(R.id.btnEdit).performClick()
        val edit = ShadowDialog.getLatestDialog()
        assertEquals("Do you smoke?", edit.findViewById<EditText>(R.id.questionMaterialEditText).text.toString())
        edit.findViewById<EditText>(R.id.questionMaterialEditText).setText("Do you smoke daily?")
        // The same add button saves an edit. The backend question keeps its position and changes
        // only its text.
        edit.findViewById<View>(R.id.addQuestionButton).performClick()
        awaitMain { form.questions[0].text == "Do you smoke daily?" }
    }

    @Test
    fun eachQuestionKeepsOnlyThePlaceholdersAndFollowUpOfItsOwnDialog() {
        val trainer = newAccount("trainer")
        val form = backend.customForms.addForm(trainer, "Intake")
        val editor = openEmptyEditor(trainer)
        // Placeholders are typed before questionDialog runs, because questionDialog sends the
        // dialog as its last step.
        fun ask(text: String, type: String, placeholder: String? = null, followUp: String? = null, secondPlaceholder: String? = null) {
            editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            placeholder?.let { dialog.findViewById<EditText>(R.id.placeholderMaterialEditText).setText(it) }
            secondPlaceholder?.let { dialog.findViewById<EditText>(R.id.additionalPlaceholderMaterialEditText).setText(it) }
            questionDialog(text, type, followUp)
        }
        ask("Do you smoke?", "Yes/No", followUp = "Textfield", secondPlaceholder = "How often?")
        ask("Your name", "Textfield", placeholder = "Full name")
        awaitMain { questionRows(editor).size == 2 }
        // No type chosen: refused, then chosen.
        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        // This third question gets text and a category but no type, so sending it must be refused.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.questionMaterialEditText).setText("Notes")
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.questionCategory), "General")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.addQuestionButton).performClick()
        // The refusal shows the answer_type_required snackbar.
        awaitMain { snackbarText(editor) == editor.getString(R.string.answer_type_required) }
        // The refused dialog is still the latest, so questionDialog completes and sends that same
        // dialog.
        questionDialog("Notes", "Textarea")
        awaitMain { questionRows(editor).size == 3 }

        // Each answer entry is flattened to its pairs. The first question keeps a blank
        // placeholder and "How often?" for its follow-up. The second keeps only "Full name". The
        // third keeps a blank placeholder, so no earlier dialog's values leak in.
        assertEquals(listOf(listOf("1", "", "3", "How often?"), listOf("3", "Full name"), listOf("4", "")),
            form.questions.map { q -> q.answers.flatMap { it.toList() } })

        // Edited for its text alone, a question keeps its placeholder.
        questionRows(editor)[1].findViewById<View>(R.id.btnEdit).performClick()
        // Only the text changes. The placeholder field is left as the edit dialog filled it.
        questionDialog("Your full name", "Textfield")
        awaitMain { form.questions[1].text == "Your full name" }
        // The placeholder survives an edit that never touched it.
        assertEquals(listOf("3", "Full name"), form.questions[1].answers.flatMap { it.toList() })
    }

    /**
     * Focuses the field, sets its text and then clicks the row. Tests wait on the backend
     * afterwards rather than on the field.
     */
    private fun answer(row: View, field: Int, text: String) {
        val input = row.findViewById<EditText>(field)
        input.requestFocus()
        input.setText(text)
        row.performClick()
    }

    /** A trainer's form with a question of each given answer type, assigned to a linked client. */
    private fun assignedForm(vararg types: String): Triple<StubBackend.Account, StubBackend.Account, CustomFormRoutes.Form> {
        // Two fresh accounts, linked below so the trainer's form can be assigned to the client.
        val trainer = newAccount("trainer")
        val client = newAccount("client")
        backend.messaging.link(trainer, client)
        // Each vararg string gives one question of the form, in the given order.
        val form = backend.customForms.addForm(trainer, "Intake", *types)
        // The assignment is written straight into the backend form, so no assignment screen is
        // involved.
        form.assigned.add(client.userIdNumber)
        return Triple(trainer, client, form)
    }

    @Test
    fun clientAnswersEveryKindAndSeesTheAnswersAgain() {
        // Nine type strings give nine questions. The wait at 270 expects ten rows because the
        // footer counts as a row.
        val (trainer, client, form) = assignedForm("1,3", "2", "5,11", "6", "3", "4", "7", "9", "8")
        // The first question in a category of the trainer's own.
        backend.customForms.of(trainer).categories[7001] = "Habits"
        // Only question 0 moves to the new category, so it gets its own section ahead of
        // "General".
        form.questions[0].categoryId = 7001
        // Opened by the client, the editor hides the add-question fab, as asserted at 274.
        val editor = openEditor(client)
        // Nine questions and the footer.
        awaitMain { questionRows(editor).size == 10 }
        val sections = editor.findViewById<RecyclerView>(R.id.questionRecyclerView)
        assertEquals(listOf("Habits", "General"), (0 until sections.childCount).map { sections.getChildAt(it).findViewById<TextView>(R.id.tvCategoryName).text.toString() })
        var rows = questionRows(editor)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.fabAddNewQuestion).visibility)

        rows[0].findViewById<View>(R.id.yesToggleBtn).performClick()
        answer(rows[0], R.id.answerEtYesno, "daily")
        rows[1].findViewById<View>(R.id.unsureToggleBtn).performClick()
        // Row 2 takes a number plus a second toggle, stored under its question key and the key one
        // above.
        answer(rows[2], R.id.answerEtNumeric, "180")
        rows[2].findViewById<View>(R.id.secondToggleBtn).performClick()
        // Opens the date picker, which is set and confirmed on the next line. The picker's
        // zero-based month is stored one higher.
        rows[3].findViewById<View>(R.id.answerDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 2, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        answer(rows[4], R.id.answerEtOnly, "Ann")
        answer(rows[5], R.id.answerEtTextarea, "No allergies")
        rows[6].findViewById<View>(R.id.abnormalToggleBtn).performClick()
        // Row 8 is the signature pad.
        val pad = rows[8].findViewById<View>(R.id.spAnswer)
        // A drawn stroke: down, two moves and up along y = x / 3, for example (60, 20) and (150,
        // 50). The arguments to obtain are downTime, eventTime, action, x, y and metaState.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 150f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 3, 0))
        }
        // Saving the signature stores an upload path as the answer, as checked at 297.
        rows[8].findViewById<View>(R.id.btnSaveSignature).performClick()

        // Answer keys are the question id times ten, plus one for a follow-up. A question with id
        // 4 keys its answer 40 and its follow-up 41.
        val q = form.questions.map { it.id * 10 }
        val answers = backend.customForms.of(client).answers
        // Ten entries: nine listed in the map below plus the signature. Row 7 is never answered,
        // so q[7] gets no key.
        awaitMain { answers.size == 10 }
        assertEquals(mapOf(q[0] to "1", q[0] + 1 to "daily", q[1] to "2", q[2] to "180", q[2] + 1 to "1", q[3] to "5-3-2024",
            q[4] to "Ann", q[5] to "No allergies", q[6] to "2"), answers.filterKeys { it != q[8] })
        // The signature's stored value is a path, so only its "/uploads/" part is checked.
        assertTrue(answers[q[8]]!!.contains("/uploads/"))

        // Opened again, the form shows every answer.
        editor.finish()
        // Rebuilt from the same intent, the new editor loads the saved answers back from the
        // backend.
        val again = Robolectric.buildActivity(AddEditCustomFormActivity::class.java, editor.intent).setup().get()
        awaitMain { questionRows(again).size == 10 }
        rows = questionRows(again)
        assertTrue((rows[0].findViewById<MaterialButton>(R.id.yesToggleBtn)).isChecked)
        assertEquals("daily", rows[0].findViewById<EditText>(R.id.answerEtYesno).text.toString())
        assertTrue((rows[1].findViewById<MaterialButton>(R.id.unsureToggleBtn)).isChecked)
        assertEquals("180", rows[2].findViewById<EditText>(R.id.answerEtNumeric).text.toString())
        assertTrue((rows[2].findViewById<MaterialButton>(R.id.secondToggleBtn)).isChecked)
        // The second toggle of the numeric row is labeled "in".
        assertEquals("in", (rows[2].findViewById<MaterialButton>(R.id.secondToggleBtn)).text.toString())
        assertEquals("5-3-2024", rows[3].findViewById<EditText>(R.id.answerDate).text.toString())
        assertEquals("Ann", rows[4].findViewById<EditText>(R.id.answerEtOnly).text.toString())
        assertEquals("No allergies", rows[5].findViewById<EditText>(R.id.answerEtTextarea).text.toString())
        assertTrue((rows[6].findViewById<MaterialButton>(R.id.abnormalToggleBtn)).isChecked)
        // Row 7 has no answer to check, only its question text.
        assertEquals("Question 8", rows[7].findViewById<android.widget.TextView>(R.id.generalQuestion).text.toString())
        // A saved signature shows its image and hides the add button.
        assertEquals(View.VISIBLE, rows[8].findViewById<View>(R.id.ivSignature).visibility)
        assertEquals(View.GONE, rows[8].findViewById<View>(R.id.btnAddSignature).visibility)
    }

    @Test
    fun aRowBoundAgainToAnotherQuestionAnswersOnlyThatQuestion() {
        // The types come in pairs, so each row can be bound again to the next question of the same
        // kind.
        val (_, client, form) = assignedForm("7", "7", "5,11", "5,11", "1,7", "1,7", "2,7", "2,7", "2")
        val editor = openEditor(client)
        awaitMain { questionRows(editor).size == 10 }
        val rows = questionRows(editor)
        // A row as the list reuses it on scrolling: bound to another question of its kind.
        fun rebound(row: Int, to: Int = row + 1) = rows[row].also { (it.parent as RecyclerView).run { adapter!!.bindViewHolder(getChildViewHolder(it), to) } }

        // After the rebind, the click must answer question 1, keyed q[1], and leave question 0
        // unanswered.
        rebound(0).findViewById<View>(R.id.normalToggleBtn).performClick()
        rebound(2).findViewById<View>(R.id.secondToggleBtn).performClick()
        rebound(4).run { findViewById<View>(R.id.yesToggleBtn).performClick(); findViewById<View>(R.id.abnormalToggleBtn).performClick() }
        rebound(6).run { findViewById<View>(R.id.unsureToggleBtn).performClick(); findViewById<View>(R.id.neverTakenToggleBtn).performClick() }
        val q = form.questions.map { it.id * 10 }
        val answers = backend.customForms.of(client).answers
        // Waits for at least six answers and for the view model to stop loading, so no late save
        // can change the map after the check.
        awaitMain { answers.size >= 6 && !ViewModelProvider(editor)[CustomFormsViewModel::class.java].isLoading }
        // Exactly six entries and none for q[0], q[2], q[4] or q[6]: every click landed on the
        // question the row was last bound to. Row 2 set only the follow-up key q[3] + 1.
        assertEquals(mapOf(q[1] to "0", q[3] + 1 to "1", q[5] to "1", q[5] + 1 to "2", q[7] to "2", q[7] + 1 to "1"), answers)
        // Bound to a question without a follow-up, the row no longer shows one.
        assertEquals(View.GONE, rebound(6, 8).findViewById<View>(R.id.additionalQuestionHolder).visibility)
    }

    @Test
    fun trainerReordersAndDeletesQuestions() {
        val trainer = newAccount("trainer")
        val form = backend.customForms.addForm(trainer, "Intake", "1", "3", "4")
        val editor = openEditor(trainer)
        awaitMain { questionRows(editor).size == 3 }
        // The rows' parent is the inner list that holds all three questions.
        val rows = questionRows(editor)[0].parent as RecyclerView
        // The adapter exposes its ItemTouchHelper callback, which the test calls directly because
        // no drag gesture is played here.
        val drag = (rows.adapter as CustomFormQuestionsAdapter).touchCallback
        // The first question dragged below the second, as ItemTouchHelper reports it.
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        // One onMove between positions 0 and 1 reorders the backend's questions too.
        awaitMain { form.questions.map { it.text } == listOf("Question 2", "Question 1", "Question 3") }

        // A left swipe on the third question asks for confirmation before it is deleted.
        drag.onSwiped(rows.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.LEFT)
        confirm()
        awaitMain { questionRows(editor).size == 2 }
        // Deleting keeps the order of the earlier move.
        assertEquals(listOf("Question 2", "Question 1"), form.questions.map { it.text })
    }

    @Test
    fun trainerCreatesListsAndDeletesCategories() {
        val trainer = newAccount("trainer")
        backend.customForms.addForm(trainer, "Intake")
        // The backend's category map for the trainer, read again at each check.
        val categories = backend.customForms.of(trainer).categories
        val editor = openEmptyEditor(trainer)
        editor.findViewById<View>(R.id.fabAddNewQuestion).performClick()
        val question = ShadowDialog.getLatestDialog()
        // The category spinner of the open question dialog. labels() reads its adapter fresh on
        // each call, so it sees reloads.
        val spinner = question.findViewById<Spinner>(R.id.questionCategory)
        fun labels() = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
        // Each name is paired with its own wait condition. The blank name must be refused with a
        // toast, so only two categories are stored.
        for ((name, done) in listOf<Pair<String, () -> Boolean>>("Medical" to { "Medical" in labels() }, "Diet" to { "Diet" in labels() },
                " " to { ShadowToast.getTextOfLatestToast() == "A category needs a name." })) {
            // Each pass opens a new create-category dialog, which then becomes the latest dialog
            // used on the next two lines.
            question.findViewById<View>(R.id.btnCreateCategory).performClick()
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.categoryMaterialEditText).setText(name)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.doneCategoryButton).performClick()
            awaitMain(done)
        }
        // The assertion relies on the map returning its values in insertion order.
        assertEquals(listOf("Medical", "Diet"), categories.values.toList())

        // The delete button starts the category list screen, whose recorded intent is taken next.
        question.findViewById<View>(R.id.btnDeleteCategory).performClick()
        val listIntent = shadowOf(editor).nextStartedActivity
        val screen = Robolectric.buildActivity(CustomFormCategoryActivity::class.java, listIntent).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rvCategories)
        fun names() = (0 until laidOut(rows).childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvCategoryName).text.toString() }
        // "General" is listed first even though it is not in the backend's map.
        awaitMain { names() == listOf("General", "Medical", "Diet") }
        // The delete button is hidden for "General".
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.btnDelete).visibility)
        // Row 2 is "Diet".
        rows.getChildAt(2).findViewById<View>(R.id.btnDelete).performClick()
        confirm()
        awaitMain { names() == listOf("General", "Medical") }
        assertEquals(listOf("Medical"), categories.values.toList())

        // Back in the editor, the question dialog offers what is left.
        screen.onBackPressed()
        // Results are not routed between activities here, so the category screen's result is
        // handed to the editor by hand.
        shadowOf(editor).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // The still-open question dialog's spinner is reloaded with the remaining categories.
        awaitMain { "Diet" !in labels() && "Medical" in labels() }
    }

    @Test
    fun trainerAssignsFormToClientsAndRemovesAssignments() {
        val trainer = newAccount("trainer")
        // Three clients, each linked to the trainer so all three appear in the picker.
        val clients = List(3) { newAccount("client").also { backend.messaging.link(trainer, it) } }
        val form = backend.customForms.addForm(trainer, "Intake", "1")
        val (home, list) = formsList(trainer)
        // The one form is the only row in the list.
        awaitMain { laidOut(list).childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.btnAssign).performClick()
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        val assignIntent = shadowOf(home).nextStartedActivity
        // Shows a pager page and returns its view. FragmentStateAdapter tags each page fragment
        // "f" plus its item id, which by default is the position. The decor view is laid out
        // inside the wait so ViewPager2 creates the page.
        fun tab(screen: AssignCustomFormActivity, position: Int): View {
            screen.findViewById<ViewPager2>(R.id.pager).setCurrentItem(position, false)
            awaitMain { laidOut(screen.window.decorView).let { screen.supportFragmentManager.findFragmentByTag("f$position")?.view != null } }
            return screen.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
        }
        val assign = Robolectric.buildActivity(AssignCustomFormActivity::class.java, assignIntent).setup().get()
        // Page 0 is where new assignments are made.
        val newTab = tab(assign, 0)
        newTab.findViewById<View>(R.id.btnSelectClients).performClick()
        // The client picker is started from the assignment screen and built from its recorded
        // intent.
        val pickIntent = shadowOf(assign).nextStartedActivity
        val pick = Robolectric.buildActivity(SelectClientsActivity::class.java, pickIntent).setup().get()
        val choices = pick.findViewById<RecyclerView>(R.id.rvClients)
        awaitMain { laidOut(choices).childCount == 3 }
        // All three clients are checked before confirming.
        for (i in 0..2) choices.getChildAt(i).findViewById<CheckBox>(R.id.cbSelected).performClick()
        pick.findViewById<View>(R.id.btnConfirm).performClick()
        // The picker's result is handed back by hand, after which the chosen clients are listed on
        // page 0.
        shadowOf(assign).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        awaitMain { laidOut(newTab.findViewById<RecyclerView>(R.id.rvClients)).childCount == 3 }
        newTab.findViewById<View>(R.id.btnAssign).performClick()
        // Assigning finishes the screen, and its result then goes to the home screen.
        awaitMain { assign.isFinishing }
        // The backend keeps the clients in the order they were created.
        assertEquals(clients.map { it.userIdNumber }, form.assigned.toList())
        shadowOf(home).receiveResult(assignIntent, Activity.RESULT_OK, shadowOf(assign).resultIntent)
        awaitMain { snackbarText(home) == home.getString(R.string.form_assigned_successfully) }

        // The existing assignments: one removed, then the rest at once.
        val again = Robolectric.buildActivity(AssignCustomFormActivity::class.java, assignIntent).setup().get()
        // Page 1 lists the existing assignments. The second of the three rows is asked to be
        // removed.
        tab(again, 1).findViewById<RecyclerView>(R.id.rvExistingClients).let { awaitMain { laidOut(it).childCount == 3 }; it.getChildAt(1) }
            .findViewById<View>(R.id.btnRemove).performClick()
        // The negative button cancels that removal, so all three stay assigned.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The tab's view made again (as when the pager lets it go) asks nothing by itself, and once for a removal.
        val shown = ShadowDialog.getShownDialogs().size
        // The page fragment is found by its pager tag "f1".
        val page = again.supportFragmentManager.findFragmentByTag("f1")!!
        // Detaching and attaching destroys the page's view and makes a new one while keeping the
        // same fragment. commitNow runs each step at once.
        again.supportFragmentManager.beginTransaction().detach(page).commitNow()
        again.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The new view. References taken before the detach belong to the destroyed view.
        val existingTab = page.requireView()
        val existing = existingTab.findViewById<RecyclerView>(R.id.rvExistingClients)
        awaitMain { laidOut(existing).childCount == 3 }
        existing.getChildAt(1).findViewById<View>(R.id.btnRemove).performClick()
        // Exactly one new dialog: the new view showed none by itself and the removal asked once.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        confirm()
        awaitMain { laidOut(existing).childCount == 2 }
        // The middle client is gone and the order of the other two is kept.
        assertEquals(listOf(clients[0], clients[2]).map { it.userIdNumber }, form.assigned.toList())
        // Delete-all removes the remaining assignments after one confirmation.
        existingTab.findViewById<View>(R.id.btnDeleteAll).performClick()
        confirm()
        // With no assignments left, the page shows its empty message.
        awaitMain { existingTab.findViewById<View>(R.id.tvNoClientsAssigned).visibility == View.VISIBLE }
        assertTrue(form.assigned.isEmpty())
    }
}
