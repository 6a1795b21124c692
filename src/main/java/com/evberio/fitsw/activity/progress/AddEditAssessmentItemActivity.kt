/*
 * Screen for adding or editing one metric of a client. onCreate reads the intent extras and builds
 * the view model. It fills a category spinner from the categories the view model emits and a unit
 * spinner from units saved in preferences. The tick button then calls createMetric or updateMetric
 * with a listener. onStart asks for categories after onCreate has set up the observer, and in edit
 * mode picking a category re-categorizes the existing item at once. Success finishes with
 * RESULT_OK and action "success", while back finishes with RESULT_OK and "btn".
 */
package com.evberio.fitsw.activity.progress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivityAddEditAssessmentBinding
import com.evberio.fitsw.model.AssessmentView
import com.evberio.fitsw.model.EnterAssessment
import com.evberio.fitsw.model.MetricCategory
import com.evberio.fitsw.model.MetricUnits
import com.evberio.fitsw.viewmodel.metrics.OnResultListener
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.IAssessmentView
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * Also acts as the IAssessmentView, so its callbacks show messages, toggle the progress dialog or
 * finish the screen.
 */
class AddEditAssessmentItemActivity : BaseActivity(), IAssessmentView {

    companion object {
        private const val TAG = "AddEditAssessmentItemAc"
    }

    //region Fields

    private lateinit var binding: ActivityAddEditAssessmentBinding
    private lateinit var context: Context
    private var pDialog: SweetAlertDialog? = null

    var viewModel: MetricsListViewModel? = null
    var user: User? = null
    var clientName: String? = null
    var clientId: String? = null
    var action: String? = null
    var assessmentView: AssessmentView.AssessmentItem? = null

    /**
     * Set on the first tick press, and ValidDetails finishes the screen only after this is true.
     */
    private var saveStarted = false
    var assessmentName: String? = null
    var assessmentDes: String? = null
    /**
     * Category id to save, where 0 is the locally added "General" entry that the observer puts
     * first.
     */
    var selectedCategory = 0
    /**
     * Null when the unit extra is missing or not numeric, and also when a chosen unit id does not
     * parse.
     */
    var selectedUnitId: Int? = null

    //endregion

    //region Activity Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddEditAssessmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        Utils.CHANGE_COLOR_OF_ANDROID_STATUS_BAR(context)
        // Must run before any showProgress call, because showProgress dereferences pDialog with
        // !!.
        progressDialog()
        init()
        setCustomFonts()
    }

    private fun init() {
        val intent = intent
        action = intent.getStringExtra("action")
        clientName = intent.getStringExtra("client_name")
        clientId = intent.getStringExtra("client_id")
        user = intent.getParcelableExtra("user_detail")
        selectedCategory = intent.getIntExtra("metric_category", 0)
        // A missing extra gives an empty string, which replaces the field's "0" default, so
        // toIntOrNull then yields null.
        metricUnitId = intent.getStringExtra("metric_unit_id") ?: ""
        selectedUnitId = metricUnitId.toIntOrNull()
        var pref = PrefManager.getInstance(this)
        // Assigns the lateinit units, which must happen before the unit adapter below reads
        // metricUnits.units.
        metricUnits = pref.metricUnits
        if (action == "edit") {
            Log.d(TAG, "init: edit")
            assessmentView = intent.getParcelableExtra("assessment_detail")
            initToolbar(resources.getString(R.string.edit_metric), null)
            // Edit mode needs the "assessment_detail" extra, because setDataInField and the update
            // call both use !! on it.
            setDataInField(assessmentView)
            binding.assessmentTick.setText(resources.getString(R.string.update))
        } else {
            Log.d(TAG, "init: add")
            initToolbar(resources.getString(R.string.add_metric), null)
        }
        initBackButton()
        binding.nameClientAssessment.text = clientName
        viewModel = ViewModelProvider(this).get(MetricsListViewModel::class.java)
        viewModel!!.getCategories().observe(this) { metricCategories: MutableList<MetricCategory> ->
            Log.d(TAG, "init: metricCategories retrieved")
            // Inserting at index 0 puts "General" (id 0) first and shifts every spinner position
            // in this list by one.
            metricCategories.add(
                0,
                MetricCategory(0, getString(R.string.general))
            )
            val categoryAdapter = ArrayAdapter(
                this@AddEditAssessmentItemActivity,
                android.R.layout.simple_spinner_dropdown_item,
                metricCategories
            )

            // The listener is removed while the adapter is swapped and the start item is set with
            // animate=false, so the preselection does not fire onItemSelected or categorizeMetric.
            binding.spinnerCategory.onItemSelectedListener = null
            binding.spinnerCategory.adapter = categoryAdapter

            // The last category matching the preselected id wins
            var startingIndex = 0
            // For example, with [General 0, A 3, B 5] and selectedCategory 5 the index is 2, and
            // with no match it stays 0 (General).
            for (i in 0 until metricCategories.size) {
                val categoryId = metricCategories[i].id
                if (categoryId != null && categoryId == selectedCategory) {
                    startingIndex = i
                }
            }
            binding.spinnerCategory.setSelection(startingIndex, false)
            binding.spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.d(TAG, "onItemSelected: metric category selected")
                    if (position < metricCategories.size) {
                        val id = metricCategories[position].id
                        // A null id keeps the previous selectedCategory, but that null is still
                        // passed to categorizeMetric below.
                        if (id != null) {
                            selectedCategory = id
                        }
                        // Only an item that already has an id is re-categorized, and a non-numeric
                        // id such as "12a" throws NumberFormatException, which is ignored here.
                        try {
                            val assessmentView = assessmentView
                            if (assessmentView != null && assessmentView.assessmentID != null) {
                                viewModel!!.categorizeMetric(
                                    assessmentView.assessmentID!!.toInt(),
                                    id
                                )
                            }
                        } catch (e: NullPointerException) {
                        } catch (e: NumberFormatException) {
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        val unitAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            metricUnits.units
        )

        binding.spinnerUnits.onItemSelectedListener = null
        binding.spinnerUnits.adapter = unitAdapter

        // -1 when no unit matches the passed-in unit id
        val startingUnitIndex = metricUnits.units.indexOfFirst { it.id == metricUnitId }
        Log.i("unit_index_is: ", startingUnitIndex.toString())
        binding.spinnerUnits.setSelection(startingUnitIndex, false)
        binding.spinnerUnits.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The unit id is stored as an Int, and a non-numeric id becomes null.
                selectedUnitId = metricUnits.units[position].id.toIntOrNull()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
        binding.assessmentTick.setOnClickListener {
            saveStarted = true
            // The trim predicate strips spaces and control characters at both ends, so "  Squat\n"
            // becomes "Squat".
            assessmentName = binding.etAssessmentName.text.toString().trim { it <= ' ' }
            assessmentDes = binding.etAssessmentDetail.text.toString().trim{ it <= ' ' }

            // Only the name is checked, so an empty description is still sent.
            if (isNameAndDescription(assessmentName!!)) {

                if (action == "edit") {

                    // The edit path sends the existing item's numeric id, and a non-numeric
                    // assessmentID would throw here since nothing catches it.
                    viewModel?.updateMetric(assessmentView!!.assessmentID!!.toInt(),
                        selectedCategory,
                        assessmentName,
                        assessmentDes,
                        null,
                        selectedUnitId,
                        null,
                        object : OnResultListener {
                            override fun onSuccess() {
                                callDialogOfSuccessfully()
                            }

                            override fun onFailure(error: String) {
                                Utils.showSnackbar(context, "" + error)
                            }
                        })
                } else {

                    // The add path attaches the metric to the clientId that came from the intent
                    // extras.
                    viewModel?.createMetric(
                        clientId,
                        assessmentName!!,
                        assessmentDes,
                        selectedCategory,
                        selectedUnitId,
                        object : OnResultListener {
                            override fun onSuccess() {
                                callDialogOfSuccessfully()
                            }

                            override fun onFailure(error: String) {
                                Utils.showSnackbar(context, "" + error)
                            }
                        })

                }

            }
        }

    }

    //endregion

    //region Private Methods

    private fun isNameAndDescription(assessment_name: String): Boolean {
        // The input is already trimmed, so a name made only of whitespace fails here and shows the
        // snackbar.
        val flag = !TextUtils.isEmpty(assessment_name)
        if (!flag) {
            Utils.showSnackbar(
                this,
                "" + resources.getString(R.string.invalid_name_assessment)
            )
        }
        return flag
    }

    private fun setDataInField(assessmentView: AssessmentView.AssessmentItem?) {
        Log.d(
            TAG,
            "set_data_in_field: " + assessmentView!!.assessmentName + assessmentView.assessmentDesc
        )
        binding.etAssessmentName.setText(assessmentView.assessmentName)
        binding.etAssessmentDetail.setText(assessmentView.assessmentDesc)
    }

    private fun setCustomFonts() {
        Utils.FONTS(context, binding.nameClientAssessment)
        Utils.FONTS(context, binding.etAssessmentName)
        Utils.FONTS(context, binding.etAssessmentDetail)
    }

    private fun progressDialog() {
        pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        val progressHelper = pDialog!!.progressHelper
        progressHelper.barColor =
            ContextCompat.getColor(context, R.color.app_base_color)
        pDialog!!.setTitleText(getString(R.string.progress_dialog_title))
        pDialog!!.setCancelable(false)
    }

    //endregion

    //region Callback Methods

    override fun ValidAssessment_submitt(assessmentView: EnterAssessment) {}

    override fun ValidDetails(clientAssessmentRes: AssessmentView) {
        // Both branches do the same thing, and nothing happens unless the tick was pressed first.
        if (saveStarted) if (action == "edit") {
            callDialogOfSuccessfully()
        } else {
            callDialogOfSuccessfully()
        }
    }

    fun callDialogOfSuccessfully() {
        backPress("success")
    }

    /**
     * This action parameter hides the field of the same name and only labels the result extra.
     */
    private fun backPress(action: String) {
        val returnIntent = Intent()
        returnIntent.putExtra("action", action)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onBackPressed() {
        // Back also returns RESULT_OK, so the caller can tell it from a save only by the "btn"
        // extra.
        backPress("btn")
    }

    override fun inValidData(massage: String) {
        Utils.showSnackbar(context, "" + massage)
    }

    override fun onError(massage: String) {
        Utils.showSnackbar(context, "" + massage)
    }

    override fun noInternetConnection(massage: String) {
        Utils.showSnackbar(context, "" + massage)
    }

    override fun showProgress() {
        // Depends on progressDialog() having run in onCreate.
        pDialog!!.show()
    }

    override fun hideProgress() {
        // Checks both null and visibility, so calling it from onDestroy is fine when the dialog
        // was never shown.
        if (pDialog != null) {
            if (pDialog!!.isShowing) {
                pDialog!!.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, so categories are fetched again and the
        // spinner is rebuilt by the observer.
        viewModel!!.queryMetricCategories()
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window is destroyed, so it does not outlive the
        // activity.
        hideProgress()
        super.onDestroy()
    }

    /**
     * Always overwritten in init with the extra's value, or with "" when the extra is missing.
     */
    var metricUnitId: String = "0"
    private lateinit var metricUnits: MetricUnits

}
