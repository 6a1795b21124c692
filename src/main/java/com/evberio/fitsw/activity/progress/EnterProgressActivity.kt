/*
 * Shows a client's metrics in groups so that a progress value can be typed for each one and sent
 * with a note and a date. In onCreate the view model's metricGroupings feed updateRecycler, which
 * builds the adapter once and later only passes it new lists. The adapter then holds the typed
 * values. Save runs checkIfDataIsEntered, then parseAndSubmitData, which turns each filled entry
 * into a StatToSend for viewModel.logMetricsProgress; the screen closes when
 * finishedUploadingStats emits. Adding or editing a metric opens AddEditAssessmentItemActivity
 * with request code 100, and a "success" result loads the groupings again.
 */
package com.evberio.fitsw.activity.progress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.metrics.EnterProgressGroupingAdapter
import com.evberio.fitsw.adapter.metrics.MetricsGroupingAdapter
import com.evberio.fitsw.adapter.metrics.MetricsListAdapter
import com.evberio.fitsw.databinding.ActivityEnterAssessmentBinding
import com.evberio.fitsw.fragment.app.MetricCategoryEditor
import com.evberio.fitsw.model.AssessmentView
import com.evberio.fitsw.model.EnterAssessment
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricUnits
import com.evberio.fitsw.model.StatToSend
import com.evberio.fitsw.model.User
import com.evberio.fitsw.presenters.AssessmentListViewPresenter
import com.evberio.fitsw.presenters.IAssessmentListViewPresenter
import com.evberio.fitsw.utils.checkIfTime
import com.evberio.fitsw.utils.timeToSeparateValues
import com.evberio.fitsw.utils.NetworkHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.view.IAssessmentView
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import me.drakeet.materialdialog.MaterialDialog

class EnterProgressActivity: BaseActivity(), IAssessmentView, DatePickerDialog.OnDateSetListener, MetricsGroupingAdapter.Listener {
	companion object {
		private const val TAG = "EnterProgressActivity"
	}
	private lateinit var binding: ActivityEnterAssessmentBinding
	private lateinit var context: Context
	private lateinit var viewModel: MetricsListViewModel
	
	var dateToShow: String?= null
	private var pDialog: SweetAlertDialog?= null
	var assessmentViews: AssessmentView?= null
	
	/**
	 * Stays null until the first groupings arrive; save, restore and submit all read the typed
	 * values from this one instance.
	 */
	private var adapter: EnterProgressGroupingAdapter? = null
	
	/**
	 * Read from PrefManager in onCreate before the observer is registered, so the isInitialized
	 * check in the observer passes.
	 */
	private lateinit var metricUnits: MetricUnits
	
	var user: User?= null
	var bundle: Bundle?= null
	/**
	 * These start as empty strings, but init replaces them with getStringExtra results, which are
	 * null when an extra is missing.
	 */
	var clientName: String?= ""
	var clientId: String?= ""
	var fromActivity:String? =""
	var assessmentListViewPresenter: IAssessmentListViewPresenter?=null
	
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		bundle = savedInstanceState
		binding = ActivityEnterAssessmentBinding.inflate(layoutInflater)
		setContentView(binding.root)
		context = this
		Utils.CHANGE_COLOR_OF_ANDROID_STATUS_BAR(context)
		assessmentListViewPresenter = AssessmentListViewPresenter(this,context)
		
		viewModel = ViewModelProvider(this)[MetricsListViewModel::class.java]
		
		// This must come before the observer below, which skips updateRecycler while metricUnits
		// is still uninitialized.
		metricUnits = PrefManager.getInstance(context).metricUnits
		
		viewModel.metricGroupings.observe(this) { metricGroupings ->
			if (::metricUnits.isInitialized) {
				updateRecycler(metricGroupings, metricUnits)
			}
		}
		
		
		// The emitted value is ignored, so any emission closes the screen.
		viewModel.finishedUploadingStats.observe(this) {
			finish()
		}
		
		// Builds pDialog before anything can call showProgress, which dereferences it with !!.
		progressDialog()
		init()
	}
	
	override fun onStart() {
		super.onStart()
		// This runs on every start, so the top-right text and its click listener are set again
		// each time the screen returns.
		setTopRight(BaseActivity.TopRightType.TEXT)
		tvTopRightMessage.text = getString(R.string.category_editor)
		tvTopRightMessage.setOnClickListener {
			MetricCategoryEditor().show(supportFragmentManager, "category_editor")
		}
	}
	
	override fun onSaveInstanceState(savedInstanceState: Bundle) {
		// Values are saved by assessment_id, as the adapter keeps them for every metric.
		savedInstanceState.putSerializable("insertedValues", adapter?.values)
		super.onSaveInstanceState(savedInstanceState)
	}
	
	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		@Suppress("UNCHECKED_CAST", "DEPRECATION")
		val insertedValues = savedInstanceState.getSerializable("insertedValues") as? Map<Int, String>
		
		// The adapter is already made again from the view model's kept metrics when the screen
		// starts; its rows show the restored values as they are bound.
		insertedValues?.let { adapter?.values?.putAll(it) }
	}
	
	private fun init() {
		initToolbar("" + resources.getString(R.string.enter_assessment), null)
		initBackButton()
		
		val intent = intent
		// The user may be absent here; getDataFromServer then falls back to the user stored in
		// PrefManager.
		user = intent.getParcelableExtra("user_detail")
		clientName = intent.getStringExtra("client_name")
		clientId = intent.getStringExtra("client_id")
		fromActivity = intent.getStringExtra("from_activity")
		binding.tvClientName.text = clientName
		
		getDataFromServer()
		dateSetInField()
		binding.tvAddNewMetric.setOnClickListener {
			val intent = Intent(this@EnterProgressActivity, AddEditAssessmentItemActivity::class.java)
			val bundle = Bundle()
			bundle.putParcelable("user_detail", user)
			bundle.putString("action","add")
			bundle.putString("client_name", clientName)
			bundle.putString("client_id", clientId)
			intent.putExtras(bundle)
			// Request code 100 is the one onActivityResult checks before it reloads the metric
			// list.
			startActivityForResult(intent, 100)
		}
		
		binding.btnSave.setOnClickListener {
			checkIfDataIsEntered()
		}
		
		// The first focus change only gets counted, later ones open the date picker
		binding.etDate.onFocusChangeListener = object : View.OnFocusChangeListener {
			var focusCount = 0
			override fun onFocusChange(v: View, hasFocus: Boolean) {
				if (hasFocus && focusCount > 0 && !isDateShow) {
					pickDate()
				} else {
					focusCount++
				}
			}
		}
		
		// A tap on a field that already has focus causes no focus change, so this click listener
		// opens the picker in that case.
		binding.etDate.setOnClickListener {
			pickDate()
		}
	}
	
	/**
	 * With no adapter yet, the list stays empty and the user gets the blank-input snackbar instead
	 * of a submission.
	 */
	private fun checkIfDataIsEntered() {
		var filledEntries: ArrayList<Pair<Int, String>> = arrayListOf() // metric_id, value
		var isDataAvailable = false
		if (adapter != null) {
			filledEntries = adapter?.getNonEmptyEntries()!!
			isDataAvailable = filledEntries.isNotEmpty()
		}
		
		if (isDataAvailable) {
			parseAndSubmitData(filledEntries)
		} else {
			Utils.showSnackbar(context, "" + resources.getString(R.string.blank))
		}
	}
	
	/**
	 * Later calls keep the same adapter and only update its list, so the values map on that
	 * instance survives a reload such as the one after adding a metric.
	 */
	private fun updateRecycler(metricGroupings: List<MetricGrouping>?, metricUnits: MetricUnits) {
		if (adapter == null) {
			adapter = EnterProgressGroupingAdapter(metricGroupings, metricUnits, this)
			binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
			binding.recycler.adapter = adapter
		} else {
			adapter?.updateList(metricGroupings)
		}
	}
	
	/**
	 * Metrics without an assessment_id do nothing. A missing category or category_id is sent as
	 * metric_category 0, so the editor always gets an int.
	 */
	override fun onMetricClicked(metric: Metric?) {
		metric?.assessment_id?.let {
			val assessmentItem = AssessmentView.AssessmentItem(
				metric.user_id_number,
				metric.assessment_id.toString(),
				metric.assessment_name,
				metric.description,
				null)
			
			val intent = Intent(this, AddEditAssessmentItemActivity::class.java)
			val bundle = Bundle()
			bundle.putParcelable("user_detail", user)
			bundle.putParcelable("assessment_detail", assessmentItem)
			bundle.putString("action", "edit")
			bundle.putString("client_id", clientId)
			bundle.putString("client_name", clientName)
			val categorization = metric.categorization
			if (categorization != null && categorization.category_id != null) {
				bundle.putInt("metric_category", categorization.category_id!!)
			}
			else{
				bundle.putInt("metric_category", 0)
			}
			bundle.putString("metric_unit_id", metric.unit_id)
			intent.putExtras(bundle)
			startActivityForResult(intent, 100)
		}
	}
	
	/**
	 * OK deletes through the view model by metric_id and does nothing when the id is null. Cancel
	 * calls notifyItemChanged on the swiped position so the row is drawn back in place.
	 */
	override fun onMetricSwiped(metric: Metric?, viewHolder: RecyclerView.ViewHolder, adapter: MetricsListAdapter) {
		val dialog = MaterialDialog(context)
		dialog.setTitle(getString(R.string.alert))
		dialog.setMessage(getString(R.string.are_you_sure_delete))
		dialog.setPositiveButton(getString(R.string.ok)) {
			metric?.metric_id?.let {
				viewModel.deleteMetric(it)
			}
			dialog.dismiss()
		}
		dialog.setNegativeButton(getString(R.string.cancel)) {
			adapter.notifyItemChanged(viewHolder.adapterPosition)
			dialog.dismiss()
		}
		dialog.show()
	}
	
	override fun onTimeMetricClicked(metric: Metric?) {
	}
	
	override fun onMetricMoved(metrics: List<Metric>) {
	}
	
	/**
	 * Each entry pairs a metric id with its typed text. The note is trimmed of whitespace and
	 * control characters. The slash date from dateToSend, such as yyyy/MM/dd, is sent as
	 * yyyy-MM-dd.
	 */
	private fun parseAndSubmitData(entries: ArrayList<Pair<Int, String>>) {
		Log.d(TAG, "parseAndSubmitData: $entries")
		progressNote = binding.etNote.text.toString().trim { it <= ' ' }
		val dateToSend = dateToSend!!.replace("/", "-")
		
		val statsToSend = ArrayList<StatToSend>()
		
		for (pair in entries) {
			// For text that checkIfTime accepts, customValue is "0" and customValue1 and
			// customValue2 hold the two parts from timeToSeparateValues. The main value is still
			// toFloatOrNull, so text that is not a plain number becomes null.
			if (checkIfTime(pair.second.trim())) {
				val time = timeToSeparateValues(pair.second)
				val statToSend = StatToSend(
					pair.first.toString(),
					progressNote ?: "",
					dateToSend,
					pair.second.toFloatOrNull(),
					customValue = "0",
					customValue1 = time.first.toString(),
					customValue2 = time.second.toString()
				)
				statsToSend.add(statToSend)
			} else {
				// Plain values leave all three custom fields null and rely on toFloatOrNull alone.
				val statToSend = StatToSend(
					pair.first.toString(),
					progressNote ?: "",
					dateToSend,
					pair.second.toFloatOrNull(),
					customValue = null,
					customValue1 = null,
					customValue2 = null
				)
				statsToSend.add(statToSend)
			}
		}
		// The note and the date go both at the top level and inside each stat; objectListToMap
		// puts the stats under the key "stats".
		viewModel.logMetricsProgress(progressNote ?: "", dateToSend, NetworkHelper.objectListToMap("stats", statsToSend))
	}
	
	
	/**
	 * Always slash-separated with zero-padded month and day. dateSetInField sets it to today
	 * during init, and onDateSet replaces it; parseAndSubmitData reads it with !!.
	 */
	var dateToSend: String? = null
	var isDateShow: Boolean = false
	
	var progressNote: String? = null
	
	var timeInSeconds: Int = 0
	
	var completeDataString: String = ""
	
	
	
	
	/**
	 * Calendar.MONTH counts from zero, hence the +1. Single digits get a leading zero, so March 5
	 * gives month "03" and day "05". The field shows the locale format, while dateToSend keeps the
	 * slash form.
	 */
	private fun dateSetInField() {
		val c = Calendar.getInstance()
		val cYear = c[Calendar.YEAR]
		val cMonth = c[Calendar.MONTH] + 1
		val cDay = c[Calendar.DAY_OF_MONTH]
		
		var strMonth = "" + cMonth
		var strDay = "" + cDay
		val strYear = "" + cYear
		
		if (cDay < 10) {
			strDay = "0$cDay"
		}
		if (cMonth < 10) {
			strMonth = "0$cMonth"
		}
		
		dateToSend = "$strYear/$strMonth/$strDay"
		Log.d(Utils.TAG(context), "dateSetInField: $dateToSend")
		
		val formattedDate = Utils.formatSlashSeparatedToLocaleDefault(dateToSend)
		binding.etDate.setText(formattedDate)
	}
	
	
	/**
	 * The dialog cannot be cancelled, so it stays up until hideProgress dismisses it.
	 */
	private fun progressDialog() {
		pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
		val progressHelper = pDialog!!.progressHelper
		progressHelper.barColor = ContextCompat.getColor(context, R.color.app_base_color)
		pDialog!!.setTitleText(getString(R.string.progress_dialog_title))
		pDialog!!.setCancelable(false)
	}
	
	
	/**
	 * Groupings come back through the metricGroupings observer, not as a return value; the 0 is
	 * passed through unchanged to queryMetricsByGroup.
	 */
	private fun getDataFromServer() {
		if (user == null)
			user = PrefManager.getInstance(this).user
		viewModel.queryMetricsByGroup(clientId, 0)
	}
	
	/**
	 * Only results that are both RESULT_OK and request 100, with action "success", reload the
	 * list. The data intent is assumed present through !!.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			if (data!!.getStringExtra("action") == "success") {
				getDataFromServer()
			}
		}
	}
	
	/**
	 * The date input layout is hidden as well as the message being shown; onError does the same.
	 */
	override fun inValidData(message: String) {
		binding.tilDate.visibility = View.GONE
		Utils.showSnackbar(context, "" + message)
	}
	
	override fun showProgress() {
		pDialog!!.show()
	}
	
	/**
	 * Does nothing when the dialog was never built or is already hidden, so onDestroy can call it
	 * unconditionally.
	 */
	override fun hideProgress() {
		if (pDialog != null) {
			if (pDialog!!.isShowing) {
				pDialog!!.dismiss()
			}
		}
	}
	
	/**
	 * Dismissing before the activity goes away avoids leaking the dialog's window.
	 */
	override fun onDestroy() {
		hideProgress()
		super.onDestroy()
	}

	override fun onError(error: String) {
		binding.tilDate.visibility = View.GONE
		Utils.showSnackbar(context, "" + error)
	}
	
	override fun noInternetConnection(message: String) {
		Utils.showSnackbar(context, "" + message)
	}
	
	override fun ValidDetails(assessmentView: AssessmentView) {
		// no action
	}
	
	override fun ValidAssessment_submitt(assessmentlistgraph: EnterAssessment) {
		val message = resources.getString(R.string.progress_update)
		goToNextActivity(message)
	}
	
	/**
	 * Coming from the client screen, the graph activity is opened with CLEAR_TOP and gets the
	 * message as its "snackbar" extra. From anywhere else this screen just finishes.
	 */
	private fun goToNextActivity(message: String?) {
		if (fromActivity == "client") {
			val intent = Intent(context, MetricProgressGraphActivity::class.java)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			val bundle = Bundle()
			bundle.putParcelable("user_detail", user)
			bundle.putString("client_id", clientId)
			bundle.putString("client_name", clientName)
			bundle.putString("snackbar", message)
			intent.putExtras(bundle)
			startActivity(intent)
		}
		else{
			finish()
		}
	}
	
	/**
	 * The picker always opens on today's date, not on the date already chosen.
	 */
	private fun pickDate() {
		val c = Calendar.getInstance()
		val year = c[Calendar.YEAR]
		val month = c[Calendar.MONTH]
		val day = c[Calendar.DAY_OF_MONTH]
		
		val dpd = DatePickerDialog.newInstance(this@EnterProgressActivity, year, month, day)
		if (dpd != null) {
			dpd.show(fragmentManager, "Datepickerdialog")
		}
	}
	
	/**
	 * monthOfYear counts from zero like Calendar.MONTH, so monthOfYear 2 and dayOfMonth 7 give
	 * "03" and "07". The text field changes only when the formatted date is not empty, but
	 * dateToSend is updated either way.
	 */
	override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
		var strMonth = "" + (monthOfYear + 1)
		var strDay = "" + dayOfMonth
		val strYear = "" + year
		
		if (dayOfMonth < 10) {
			strDay = "0$dayOfMonth"
		}
		if (monthOfYear + 1 < 10) {
			strMonth = "0" + (monthOfYear + 1)
		}
		
		dateToSend = "$strYear/$strMonth/$strDay"
		Log.d(Utils.TAG(context), "onDateSet: $dateToSend")
		dateToShow = Utils.formatSlashSeparatedToLocaleDefault(dateToSend)
		
		if (dateToShow != "") {
			binding.etDate.setText(dateToShow)
		}
	}
}
