/*
 * Builds the form editor screen, where questions of one custom form are listed, added, edited,
 * deleted and reordered, all through CustomFormsViewModel. onCreate reads the form, user and
 * client mode from the intent, attaches LiveData observers and then asks the view model for the
 * answer-type and category options and for the form's questions. The results come back through the
 * observers: options fill questionOptions, which the add or edit dialog's spinners read, and
 * questions go to a CustomFormQuestionCategoryAdapter that is built once and then only refreshed.
 * Dialog input is copied into fields by text watchers and spinner listeners, checked by
 * validateData and sent to the view model. Row reorders pass through a debounced subject, and
 * signature images from the camera or gallery are encoded and handed back to the adapter.
 */
package com.evberio.fitsw.activity.custom_forms

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.custom_forms.CustomFormQuestionCategoryAdapter
import com.evberio.fitsw.adapter.custom_forms.CustomFormQuestionsAdapter
import com.evberio.fitsw.customview.Spinner2
import com.evberio.fitsw.databinding.ActivityAddEditCustomFormBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.AnswerType
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.model.custom_forms.QuestionOptions
import com.evberio.fitsw.model.custom_forms.QuestionOptionsCategory
import com.evberio.fitsw.model.custom_forms.QuestionOrganizationObject
import com.evberio.fitsw.model.customforms.QuestionForm
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.DownscaleImage
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.CustomFormsViewModel
import com.rengwuxian.materialedittext.MaterialEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection
import java.util.concurrent.TimeUnit

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Besides being the screen, it serves as the adapter's callback: the adapter reports reordered
 * lists through updateMainList and asks for delete confirmation through
 * showDeleteFormQuestionDialog.
 */
class AddEditCustomFormActivity : BaseActivity(),
    CustomFormQuestionsAdapter.CustomFormQuestionsAdapterInterface {
    private lateinit var binding: ActivityAddEditCustomFormBinding
    private lateinit var addQuestionBtn: Button
    private lateinit var cancelBtn: Button
    private lateinit var additionalAnswerTextView: TextView
    private lateinit var questionEditText: MaterialEditText
    private lateinit var placeholderMaterialEditText: MaterialEditText
    private lateinit var secondPlaceHolderEditText: MaterialEditText
    private lateinit var questionTitleTextView: TextView
    private lateinit var deleteCategoryButton: Button
    private lateinit var createCategoryButton: Button
    private lateinit var viewModel: CustomFormsViewModel
    private var answerTypeSpinner: Spinner2? = null
    private var categoryNameSpinner: Spinner2? = null
    private var additionalAnswerTypeSpinner: Spinner2? = null
    private lateinit var categoryMaterialEditText: MaterialEditText
    private lateinit var cancelCategoryButton: Button
    private lateinit var doneCategoryButton: Button
    /**
     * Category and position of the row whose image is being picked, taken from the view model's
     * uploadVideoClicked pair and read again in onImagePicked to tell the adapter which row gets
     * the image.
     */
    private var signatureCategory: Int? = null
    private var signaturePosition: Int? = null
    private var listOfAnswerTypes: List<AnswerType> = emptyList()
    private var listOfQuestions: List<Question> = mutableListOf()
    private var adapter: CustomFormQuestionCategoryAdapter? = null
    private var addQuestionDialog: AlertDialog? = null
    private var user: User? = null
    private var customForm: CustomForm? = null
    private lateinit var questionOptions: QuestionOptions
    private var answerType: String = ""
    private var categoryName: String = ""
    private var question: String = ""
    private var placeHolderText: String = ""
    private var secondPlaceHolderText: String = ""
    private var answerTypeId: Int = -1
    private var categoryNameId: Int = -1
    private var secondAnswerTypeId: Int = -1
    /**
     * The adapter emits into this subject on reorder; updateQuestions subscribes to it once, when
     * it first builds the adapter, and turns bursts of emissions into a single organization
     * request.
     */
    private var reorderSubject: PublishSubject<Int> = PublishSubject.create()
    private var clientId: String = ""
    /**
     * A form whose userIdNumber equals this value is passed to the adapter as a preset.
     */
    private val defaultFormUserId: Int = 999999

    private var isClient: Boolean = false
    private var signatureBitmap: Bitmap? = null

    private val TAG = javaClass.name
    /**
     * Must be registered as a field initializer, before the activity is started, because
     * registerForActivityResult may not be called once the lifecycle has moved past creation.
     */
    private val categoryResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback {
                if (it.resultCode == RESULT_OK) {
                    //get data from intent and check for category change
                    val data = it.data
                    // A missing result intent or a missing extra both count as no change, so the
                    // options are only refetched when the category screen reports true.
                    val categoryChanged = data?.getBooleanExtra("category_changed", false) ?: false
                    if (categoryChanged) {
                        // Refetching options sends them through questionsOptions to
                        // loadQuestionOptionsData, which rebuilds the category spinner if the
                        // question dialog is still open.
                        viewModel.getQuestionOptions()
                    }
                }
            })


    /**
     * The order of calls matters: the binding is inflated before getDataFromPreviousActivity
     * touches its views, and the intent data is read before initData uses customForm and isClient.
     */
    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddEditCustomFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this@AddEditCustomFormActivity).get(
            CustomFormsViewModel::class.java
        )
        getDataFromPreviousActivity()
        // Observers are attached before initData fires the first requests, so each response is
        // handled by the methods wired here.
        setUpObservers()
        initToolbar(getString(R.string.form_editor), null)
        initBackButton()
        initData()
        setListeners()


    }

    /**
     * Starts both loads that the screen needs; with no form in the intent only the options are
     * fetched and the question list stays empty.
     */
    private fun initData() {
        val customFormTitleTextView: TextView = binding.customFormTitleTextView
        customFormTitleTextView.text = customForm?.formTitle
        viewModel.getQuestionOptions()
        customForm?.let {
            // The second argument is the literal edit for a coach and the client id in client
            // mode, so the same call serves both views of the form.
            viewModel.getCustomFormById(
                it.formId,
                if (!isClient) "edit" else clientId
            )
        }
    }

    private fun setListeners() {
        binding.apply {
            fabAddNewQuestion.setOnClickListener {
                // Passing null opens the dialog in create mode; the edit path arrives through
                // editQuestionClicked with the question to change.
                showDialogForAddQuestion(null)
            }
        }
    }

    /**
     * Each observer only forwards to a handler, except the two one-shot flags, which are reset
     * after use.
     */
    private fun setUpObservers() {
        viewModel.loadingData.observe(this) {
            handleProgress(it)
        }

        viewModel.questionsOptions.observe(this) {
            loadQuestionOptionsData(it)
        }

        viewModel.questions.observe(this) {
            updateQuestions(it)
        }

        viewModel.questionsForm.observe(this) {
            showQuestionFormMessage(it)
        }

        viewModel.editQuestionClicked.observe(this) {
            showDialogForAddQuestion(it)
        }

        viewModel.categoryCreated.observe(this) {
            if (it) {
                viewModel.getQuestionOptions()
                // Resetting the flag to false keeps the options from being fetched again when
                // LiveData redelivers its last value to a reattached observer, for example after
                // rotation.
                viewModel.setCategoryCreated(false)
            }
        }
        viewModel.uploadVideoClicked.observe(this) {
            if (it != null) {
                signatureCategory = it.first
                signaturePosition = it.second
                picSelectionDialog(this)
                // The pair is cleared once it has been stored, so a redelivered value does not
                // reopen the picker dialog.
                viewModel.setUploadVideoClicked(null)
            }
        }
    }

    /**
     * Update the recycler view with the latest data from the view model
     */
    private fun updateQuestions(questions: Pair<List<Question>, Int>) {
        // A second value of 1 marks the form as complete: the complete banner is shown and the
        // same flag is passed to the adapter.
        if (questions.second == 1) {
            binding.customFormTitleCompleteTextView.visibility = View.VISIBLE
        } else {
            binding.customFormTitleCompleteTextView.visibility = View.GONE
        }
        listOfQuestions = questions.first
        val list = listOfQuestions
        // The adapter and the reorder subscription are created only on the first call; every later
        // call takes the else branch, so the subscription is made just once for the lifetime of
        // the activity.
        if (adapter == null) {
            val formId = customForm?.formId
            // With no form, formId is null and isPreset is false, since null never equals the
            // preset id.
            val isPreset = customForm?.userIdNumber == defaultFormUserId
            binding.questionRecyclerView.apply {
                layoutManager = LinearLayoutManager(
                    this@AddEditCustomFormActivity, LinearLayoutManager.VERTICAL, false
                )
                // The outer qualifier is needed because inside apply a plain adapter would mean
                // the RecyclerView's own adapter property and not this activity's field.
                this@AddEditCustomFormActivity.adapter = CustomFormQuestionCategoryAdapter(
                    list,
                    viewModel,
                    this@AddEditCustomFormActivity,
                    reorderSubject,
                    isClient, questions.second == 1, clientId, formId, isPreset
                )
            }
            binding.questionRecyclerView.adapter = adapter
            // debounce waits until 500 ms pass with no emission, so dragging a row through several
            // places sends one request for the final order; the result is observed on the main
            // thread because the handler reads activity state.
            reorderSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Int) {
                        // Guard for the lateinit view model, which is otherwise set in onCreate
                        // before any emission can occur.
                        if (!::viewModel.isInitialized) {
                            viewModel =
                                ViewModelProvider(this@AddEditCustomFormActivity).get(
                                    CustomFormsViewModel::class.java
                                )
                        }
                        // The list is read when the debounce fires, so it holds the order last
                        // given to updateMainList; for questions with ids 12, 7 and none, the
                        // request is (12,1,1), (7,2,2), (-1,3,3), numbering from 1.
                        val questionsOrderReq = ArrayList<QuestionOrganizationObject>()
                        listOfQuestions.forEachIndexed { index, question ->
                            questionsOrderReq.add(
                                QuestionOrganizationObject(question.questionID ?: -1, index + 1, index + 1)
                            )
                        }
                        viewModel.editFormOrganization(questionsOrderReq, customForm)
                    }

                    override fun onError(e: Throwable) {
                        // An error ends the subscription, so no later reorder is sent for this
                        // activity.
                        Utils.showSnackbar(
                            this@AddEditCustomFormActivity,
                            getString(R.string.something_went_wrong)
                        )
                    }

                    override fun onComplete() {
                    }
                })
            Log.e(TAG, "Answer type null adapter")
        } else {
            // Later loads reuse the existing adapter and only replace its list and complete flag.
            adapter?.updateQuestionList(list)
            adapter?.setIsComplete(questions.second == 1)
            Log.e(TAG, "updateTypeList")

        }
        // An empty question list hides the recycler view and shows the nothing to show text in its
        // place.
        if (questions.first.isEmpty()) {
            Log.e(TAG, "updateTypeList isNullOrEmpty")
            binding.tvAlternateMessage.text = getString(R.string.nothing_to_show)
            binding.questionRecyclerView.visibility = View.GONE
            binding.tvAlternateMessage.visibility = View.VISIBLE

        } else {
            Log.e(TAG, "updateTypeList isNullOrEmpty true")
            binding.questionRecyclerView.visibility = View.VISIBLE
            binding.tvAlternateMessage.visibility = View.GONE
        }
    }

    /**
     * Called by the adapter after a reorder; the debounced handler builds its request from this
     * list, not from the last one the view model sent.
     */
    override fun updateMainList(questions: List<Question>) {
        listOfQuestions = questions
    }

    /**
     * Show a dialog to confirm the deletion of a question
     */
    override fun showDeleteFormQuestionDialog(question: Question) {
        val alertDialog: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.alert))
        alertDialog.setMessage(getString(R.string.are_you_sure_delete_question))
        // The view model is fetched again here only if the lateinit field was never set; question
        // and form ids that are null are sent as -1.
        alertDialog.setPositiveButton(R.string.ok) { dialog, _ ->
            if (!::viewModel.isInitialized) {
                viewModel = ViewModelProvider(
                    this@AddEditCustomFormActivity
                ).get(
                    CustomFormsViewModel::class.java
                )
            }
            viewModel.deleteFormQuestion(
                question.questionID ?: -1, customForm?.formId ?: -1
            )
            dialog.dismiss()
        }
        // Cancelling redraws every row from the adapter's current data, though nothing is deleted.
        alertDialog.setNegativeButton(R.string.cancel) { dialog, _ ->
            adapter?.notifyDataSetChanged()
            dialog.dismiss()
        }
        alertDialog.create().show()
    }

    /**
     * Update the list of answer types
     */
    private fun updateTypeList(types: List<AnswerType>) {
        Log.i(TAG, "Answer types : $types")
        listOfAnswerTypes = types

    }

    /**
     * Load the question options data
     */
    internal fun loadQuestionOptionsData(options: QuestionOptions) {
        // Sets the lateinit questionOptions that all three spinner builders read, so the question
        // dialog depends on this having run once.
        questionOptions = options
        val answerTypes = options.answerType ?: emptyList()
        listOfAnswerTypes = answerTypes
        updateTypeList(answerTypes)
        // When options arrive while the dialog is open, for example after a category was created
        // or deleted, only the category spinner is rebuilt, and with a null question, so no
        // earlier category is reselected from a question.
        if (addQuestionDialog?.isShowing == true) {
            setUpQuestionCategorySpinner(null)
        }

    }

    /**
     * Show a message that the question form was created successfully
     */
    internal fun showQuestionFormMessage(form: QuestionForm) {
        // Reached through questionsForm after a create; the form is then reloaded in edit mode,
        // whose questions flow back through updateQuestions.
        Utils.showSnackbar(this, getString(R.string.question_created_successfully))
        viewModel.getCustomFormById(
            form.formId ?: -1,
            "edit"
        )
    }

    /**
     * Get the data from the previous activity
     */
    private fun getDataFromPreviousActivity() {
        // Reads the intent extras and sets up the client-mode view before initData runs.
        user = intent.getParcelableExtra("user")
        customForm = intent.getParcelableExtra("custom_form")
        // toString on a missing extra gives the text null, so clientId is never empty once this
        // runs.
        clientId = intent.getStringExtra("clientId").toString()
        isClient = intent.getBooleanExtra("is_client", false)
        // Clients cannot add questions, so the add button is hidden for them.
        if (isClient) {
            binding.fabAddNewQuestion.visibility = View.GONE
        }
        binding.tvInfoText.text = getString(R.string.data_is_automatically_saved_short)

        Log.i(TAG, "Custom form  : $customForm")
    }

    /**
     * Show a dialog to add a new question
     */
    internal fun showDialogForAddQuestion(question: Question?) {
        // Each question carries only what its own dialog chooses: no placeholder or follow-up of
        // the question before.
        placeHolderText = ""
        secondPlaceHolderText = ""
        secondAnswerTypeId = -1

        val inflater = LayoutInflater.from(this@AddEditCustomFormActivity)
        val dialogView: View = inflater.inflate(R.layout.dialog_add_question, null)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this@AddEditCustomFormActivity)
        builder.setView(dialogView)
        // The dialog views are bound here first, since the listener setup that follows reads the
        // lateinit view fields.
        initQuestionDialogView(dialogView, question != null)
        addQuestionDialog = builder.create()
        addQuestionDialog?.show()
        // Watchers are attached here, so the placeholder texts set just below pass through them
        // into placeHolderText and secondPlaceHolderText.
        setAddQuestionDialogListeners(addQuestionDialog!!, question)
        // An edit starts from the question's own placeholders, which the watchers take up.
        placeholderMaterialEditText.setText(question?.answers?.getOrNull(0)?.placeholderText)
        secondPlaceHolderEditText.setText(question?.answers?.getOrNull(1)?.placeholderText)

    }


    /**
     * Initialize the dialog view
     */
    private fun initQuestionDialogView(dialogView: View, isEdit: Boolean) {
        // The view fields are reassigned on every opening, so they always point at the most recent
        // dialog's views.
        answerTypeSpinner = dialogView.findViewById(R.id.questionTypeSpinner)
        categoryNameSpinner = dialogView.findViewById(R.id.questionCategory)
        additionalAnswerTypeSpinner = dialogView.findViewById(R.id.additionalAnswerSpinner)
        questionEditText = dialogView.findViewById(R.id.questionMaterialEditText)
        placeholderMaterialEditText = dialogView.findViewById(R.id.placeholderMaterialEditText)
        secondPlaceHolderEditText =
            dialogView.findViewById(R.id.additionalPlaceholderMaterialEditText)
        addQuestionBtn = dialogView.findViewById(R.id.addQuestionButton)
        cancelBtn = dialogView.findViewById(R.id.cancelQuestionButton)
        additionalAnswerTextView = dialogView.findViewById(R.id.additionalAnswerTextView)
        deleteCategoryButton = dialogView.findViewById(R.id.btnDeleteCategory)
        createCategoryButton = dialogView.findViewById(R.id.btnCreateCategory)
        questionTitleTextView = dialogView.findViewById(R.id.questionTitleTextView)
        // Only the title and the confirm button text differ between create and edit; both use the
        // same layout.
        if (isEdit) {
            questionTitleTextView.text = getString(R.string.edit_question)
            addQuestionBtn.text = getString(R.string.done)
        }

    }

    /**
     * Set up the dialog listeners
     */
    private fun setAddQuestionDialogListeners(alertDialog: AlertDialog, question: Question?) {
        // Spinners are built first and the text listeners after them; the category buttons can
        // open further screens while this dialog stays open.
        setUpAnswerTypeSpinner(question)
        setUpQuestionCategorySpinner(question)
        setUpQuestionEditTextListeners(question)
        setUpPlaceHolderEditTextListeners()
        setUpAdditionalPlaceHolderEditTextListeners()
        setUpCategoryButtonsListeners()
        Log.i(TAG, "Custom form question String  : ${this.question}")
        Log.i(TAG, "Custom form id   : ${customForm?.formId ?: -1}")
        cancelBtn.setOnClickListener {
            alertDialog.dismiss()
        }
        // The confirm button sends the values collected in fields by the watchers and spinner
        // listeners, not values read from the views at click time.
        if (question != null) {
            addQuestionBtn.setOnClickListener {
                if (validateData()) {

                    // An edit keeps the question's id and questionNumber; missing ids and a
                    // missing form id are sent as -1.
                    viewModel.updateFormQuestion(
                        question.questionID ?: -1,
                        this.question,
                        question.questionNumber,
                        customForm?.formId ?: -1,
                        categoryNameId,
                        answerTypeId,
                        placeHolderText,
                        secondAnswerTypeId,
                        secondPlaceHolderText
                    )
                    alertDialog.dismiss()
                }
            }
        } else
            addQuestionBtn.setOnClickListener {
                if (validateData()) {
                    // A new question is sent without a number; the dialog closes only when
                    // validation passes, so failed input stays on screen.
                    viewModel.createFormQuestion(
                        this.question, customForm?.formId ?: -1,
                        categoryNameId,
                        answerTypeId,
                        placeHolderText,
                        secondAnswerTypeId,
                        secondPlaceHolderText
                    )
                    alertDialog.dismiss()
                }
            }
    }

    /**
     * Show a dialog to create a new category
     */
    private fun showDialogCreateCategory() {
        val inflater = LayoutInflater.from(this@AddEditCustomFormActivity)
        val dialogView: View = inflater.inflate(R.layout.dialog_add_category, null)
        initShowDialogCreateCategoryDialogView(dialogView)
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this@AddEditCustomFormActivity)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        // Listeners are attached after show, once the dialog exists; the views were bound by the
        // init call above.
        setCreateCategoryDialogListeners(alertDialog)
    }

    /**
     * Initialize the dialog view for creating a new category
     */
    private fun initShowDialogCreateCategoryDialogView(dialogView: View) {
        categoryMaterialEditText = dialogView.findViewById(R.id.categoryMaterialEditText)
        cancelCategoryButton = dialogView.findViewById(R.id.cancelCategoryButton)
        doneCategoryButton = dialogView.findViewById(R.id.doneCategoryButton)
    }

    /**
     * Set up the dialog listeners
     */
    private fun setCreateCategoryDialogListeners(alertDialog: AlertDialog) {
        cancelCategoryButton.setOnClickListener {
            alertDialog.dismiss()
        }
        doneCategoryButton.setOnClickListener {
            // The name is sent as typed, with no check for empty text; success comes back through
            // categoryCreated, which refetches the options.
            viewModel.createFormCategory(categoryMaterialEditText.text.toString())
            alertDialog.dismiss()
        }
    }

    /**
     * Validate the data entered by the user
     */
    private fun validateData(): Boolean {
        // Checks run in a fixed order and stop at the first failure, showing one message; a
        // question typed with the category still at the not selected entry fails on the category
        // and the answer type is never checked.
        if (question.isEmpty()) {
            Utils.showSnackbar(this, getString(R.string.question_required))
            return false
        } else if (categoryName.isEmpty() || categoryName == resources.getString(R.string.not_selected)) {
            Utils.showSnackbar(this, getString(R.string.category_name_required))
            // The not selected text is what the placeholder entry at index 0 of each spinner
            // carries, so leaving a spinner on it counts the same as an empty value.
            return false
        } else if (answerType.isEmpty() || answerType == resources.getString(R.string.not_selected)) {
            Utils.showSnackbar(this, getString(R.string.answer_type_required))
            return false
        } else
            return true
    }

    /**
     * Set up the category buttons listeners
     */
    private fun setUpCategoryButtonsListeners() {

        // Category deletion is done on a separate screen launched for a result; its
        // category_changed extra decides whether options are refetched.
        deleteCategoryButton.setOnClickListener {
            val intent = Intent(this, CustomFormCategoryActivity::class.java)
            intent.putExtra("user", user)
            intent.putExtra("custom_form", customForm)
            categoryResultLauncher.launch(intent)
        }
        // Opens a second dialog on top of the question dialog; the question dialog's state stays
        // in its fields.
        createCategoryButton.setOnClickListener { showDialogCreateCategory() }
    }

    /**
     * Set up the question edit text listeners
     */
    private fun setUpQuestionEditTextListeners(_question: Question?) {
        questionEditText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                    // Every keystroke copies the whole text into the question field that
                    // validateData and the send calls read.
                    question = p0.toString()
                }
            })
        }
        // Set after the watcher is attached, so in edit mode the existing text also lands in the
        // question field.
        questionEditText.setText(_question?.question)
        Log.i(TAG, "Custom form question  : $question")
    }

    /**
     * Set up the place holder edit text listeners
     */
    private fun setUpPlaceHolderEditTextListeners() {
        placeholderMaterialEditText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                    // The value ends up in the request even when the field is hidden because the
                    // answer type is not Textfield.
                    placeHolderText = p0.toString()
                }

            })
        }
        Log.i(TAG, "Custom form place holder   : $placeHolderText")
    }

    /**
     * Set up the additional place holder edit text listeners
     */
    private fun setUpAdditionalPlaceHolderEditTextListeners() {
        secondPlaceHolderEditText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                    // Kept in secondPlaceHolderText and sent along with the follow-up answer type
                    // id.
                    secondPlaceHolderText = p0.toString()
                }

            })
        }
        Log.i(TAG, "Custom form second place holder   : $placeHolderText")
    }

    /**
     * Set up the question category spinner
     */
    private fun setUpQuestionCategorySpinner(question: Question?) {
        val list = ArrayList<QuestionOptionsCategory>()
        list.clear()
        // A placeholder with id -1 goes first, so every category from the options shifts down one
        // place: the category at options index 2 shows at spinner index 3.
        list.add(0, QuestionOptionsCategory(-1, resources.getString(R.string.not_selected), "-1"))
        for (category in questionOptions.categories ?: emptyList()) {
            list.add(category)
        }


        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            list
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        categoryNameSpinner?.adapter = adapter
        // The position is that of the entry whose id matches the question's categoryID.
        categoryNameSpinner?.setSelection(
            list.indexOf(list.find { it.id == question?.categoryID })
        )
        // Selecting the placeholder stores its not selected name and id -1, which validateData
        // then rejects.
        categoryNameSpinner!!.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedCategory = parent.adapter.getItem(position) as QuestionOptionsCategory
                categoryName = selectedCategory.categoryName ?: ""
                categoryNameId = selectedCategory.id
                Log.i(TAG, "Custom form category name  : $categoryName")
                Log.i(TAG, "Custom form category name id  : $categoryNameId")
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })
    }

    /**
     * Set up the answer type spinner
     */
    private fun setUpAnswerTypeSpinner(question: Question?) {
        val list = ArrayList<AnswerType>()
        list.clear()
        // The same not selected placeholder with id -1 leads this list too, so answer types from
        // the options start at index 1.
        list.add(0, AnswerType(-1, resources.getString(R.string.not_selected)))
        //get answer type strings from answer type class array
        for (type in questionOptions.answerType ?: emptyList()) {
            // Labels are rewritten in place on the objects held by questionOptions, so later
            // spinners and later dialogs see the rewritten text.
            if (type.answerType?.contains("None") == true) {
                type.answerType = getString(R.string.text_statement)
            }
            // Types whose text contains in, lbs or Hardcoded are left out of this list; types with
            // in or lbs are offered only as follow-ups to a Numeric type.
            if (type.answerType?.contains("in") == false && type.answerType?.contains("lbs") == false
                && type.answerType?.contains("Hardcoded") == false
            ) {
                if (type.answerType?.contains(",") == true) {
                    // A comma gets a space after it, so a label such as a,b shows as a, b.
                    type.answerType = type.answerType?.replace(",", ", ")
                }
                list.add(type)
            }
        }


        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            list
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        answerTypeSpinner?.adapter = adapter
        // The selection comes from the id of the question's first answer; lastIndexOf finds the
        // matched entry's position.
        answerTypeSpinner?.setSelection(
            list.lastIndexOf(
                list.find { it.id == question?.answers?.first()?.answerTypeId })
        )

        answerTypeSpinner!!.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedType = parent.adapter.getItem(position) as AnswerType
                answerType = selectedType.answerType ?: ""
                answerTypeId = selectedType.id
                // The follow-up spinner is rebuilt on each selection: mode 0 for a type containing
                // Yes, mode 1 for one containing Numeric, and hidden otherwise.
                if (answerType.contains("Yes")) {
                    setUpAdditionalAnswerTypeSpinner(0, question)
                    additionalAnswerTypeSpinner?.visibility = View.VISIBLE
                    additionalAnswerTextView.visibility = View.VISIBLE
                } else if (answerType.contains("Numeric")) {
                    setUpAdditionalAnswerTypeSpinner(1, question)
                    additionalAnswerTypeSpinner?.visibility = View.VISIBLE
                    additionalAnswerTextView.visibility = View.VISIBLE
                } else {
                    additionalAnswerTypeSpinner?.visibility = View.GONE
                    additionalAnswerTextView.visibility = View.GONE
                }

                // The placeholder field is shown only for the exact text Textfield; a label that
                // merely contains it does not count.
                if (answerType == "Textfield") {
                    placeholderMaterialEditText.visibility = View.VISIBLE
                } else {
                    placeholderMaterialEditText.visibility = View.GONE
                }

                Log.i(TAG, "Custom form answer type  : $answerType}")
                Log.i(TAG, "Custom form answer type id  : $answerTypeId")
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })
    }

    /**
     * Set up the additional answer type spinner
     */
    private fun setUpAdditionalAnswerTypeSpinner(type: Int, question: Question?) {
        val list = ArrayList<AnswerType>()
        // Both modes start with the not selected placeholder, so leaving it selected sets
        // secondAnswerTypeId to -1.
        list.add(0, AnswerType(-1, resources.getString(R.string.not_selected)))

        when (type) {
            0 -> {
                // Mode 0 offers the general types, leaving out those containing Yes, None,
                // Hardcoded, in or lbs.
                for (type in questionOptions.answerType ?: emptyList()) {
                    if (type.answerType?.contains("Yes") == false
                        && type.answerType?.contains("None") == false
                        && type.answerType?.contains("Hardcoded") == false
                        && type.answerType?.contains("in") == false
                        && type.answerType?.contains("lbs") == false
                    ) {
                        list.add(type)
                    }
                }
            }
            1 -> {
                for (type in questionOptions.answerType ?: emptyList()) {
                    // Mode 1 offers only types containing in or lbs; the comma spacing below runs
                    // on every type, added or not.
                    if (type.answerType?.contains("in") == true) {
                        list.add(type)
                    } else if (type.answerType?.contains("lbs") == true) {
                        list.add(type)
                    }
                    if (type.answerType?.contains(",") == true) {
                        type.answerType = type.answerType?.replace(",", ", ")
                    }
                }

            }
        }

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            list
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        additionalAnswerTypeSpinner?.adapter = adapter
        // A previous follow-up is reselected only when the question has at least two answers, the
        // second one holding the follow-up type.
        if ((question?.answers?.size ?: 0) > 1)
            additionalAnswerTypeSpinner?.setSelection(
                list.lastIndexOf(
                    list.find { it.id == question?.answers?.get(1)?.answerTypeId }
                )
            )
        additionalAnswerTypeSpinner!!.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                val selectedType = parent.adapter.getItem(position) as AnswerType
                val secondAnswerType = selectedType.answerType ?: ""
                secondAnswerTypeId = selectedType.id
                // The second placeholder field is shown only when the follow-up type is exactly
                // Textfield.
                if (secondAnswerType == "Textfield") {
                    secondPlaceHolderEditText.visibility = View.VISIBLE
                } else {
                    secondPlaceHolderEditText.visibility = View.GONE
                }

                Log.i(
                    TAG, "Custom form second answer type id  : $secondAnswerTypeId"
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })
    }

    /**
     * Focus is cleared while the adapter still has its rows, before super closes the screen.
     */
    override fun onBackPressed() {
        //clear focus from recycler view
        adapter?.clearFocus()
        super.onBackPressed()
    }

    private fun picSelectionDialog(context: Context) {
        // Item 0 is the camera and item 1 the gallery; the which index below follows this array
        // order.
        val pictureDialogItems = arrayOf<CharSequence>(
            context.getString(R.string.camera), context.getString(R.string.gallery)
        )
        val pictureDialog = android.app.AlertDialog.Builder(context)
        pictureDialog.setTitle(context.resources.getString(R.string.select_from))
        pictureDialog.setItems(pictureDialogItems) { dialog: DialogInterface, which: Int ->
            if (which == 0) {
                // Without camera permission this branch only requests it; it does not open the
                // camera itself.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.CAMERA), Constants.REQUEST_CODE_CAMERA_PERMISSION
                    )
                } else {
                    EasyImage.openCamera(this, 7459)
                }
            } else {
                // The gallery branch opens without a permission check in this method.
                EasyImage.openGallery(this, 7458)
            }
        }
        pictureDialog.create().show()
    }

    /**
     * Picker results arrive here through the old result callback, and EasyImage sorts them into
     * picked, error and cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object :
            DefaultCallback() {
            override fun onImagePickerError(
                e: Exception, source: EasyImage.ImageSource, type: Int
            ) {
                Utils.showSnackbar(
                    this@AddEditCustomFormActivity,
                    getString(R.string.error_picking_image)
                )
                Log.e("app", "Error is :$e")
            }

            override fun onImagePicked(
                imagesFile: File, source: EasyImage.ImageSource, type: Int
            ) {
                // decodeFile gives null for an unreadable file; the safe calls below then skip
                // compression and the adapter receives a null bitmap with an empty stream.
                signatureBitmap = BitmapFactory.decodeFile(imagesFile.path)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // The MIME type is guessed from the file name alone; a name matching none of the
                // three imageTypes entries leads to no call to the adapter.
                val type = URLConnection.guessContentTypeFromName(imagesFile.name)
                // Each matched type is re-encoded in its own format at quality 100 into the stream
                // given to the adapter; for PNG the quality value is ignored.
                if (type == DownscaleImage.imageTypes[0].second) {
                    signatureBitmap?.compress(
                        Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream
                    )
                    adapter?.setSignatureBitmap(
                        signatureBitmap,
                        byteArrayOutputStream,
                        signatureCategory,
                        signaturePosition
                    )

                } else if (type == DownscaleImage.imageTypes[1].second) {
                    signatureBitmap?.compress(
                        Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream
                    )
                    adapter?.setSignatureBitmap(
                        signatureBitmap,
                        byteArrayOutputStream,
                        signatureCategory,
                        signaturePosition
                    )

                } else if (type == DownscaleImage.imageTypes[2].second) {
                    // WEBP_LOSSLESS exists only from API 30; older devices fall back to the
                    // deprecated WEBP format.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        signatureBitmap?.compress(
                            Bitmap.CompressFormat.WEBP_LOSSLESS,
                            100,
                            byteArrayOutputStream
                        )

                    } else {
                        @Suppress("DEPRECATION") signatureBitmap?.compress(
                            Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream
                        )

                    }
                    // Every branch passes the same stored signatureCategory and signaturePosition,
                    // so the image goes to the row whose upload was last requested.
                    adapter?.setSignatureBitmap(
                        signatureBitmap,
                        byteArrayOutputStream,
                        signatureCategory,
                        signaturePosition
                    )
                }
            }

            override fun onCanceled(
                source: EasyImage.ImageSource,
                type: Int,
            ) {
                super.onCanceled(source, type)
                // A cancelled camera capture may already have created a file, so the last one
                // taken is deleted; gallery cancels leave no file.
                if (source == EasyImage.ImageSource.CAMERA) {
                    EasyImage.lastlyTakenButCanceledPhoto(this@AddEditCustomFormActivity)?.delete()
                }
            }
        })


    }

}
