/*
 * Shows a client's metrics grouped by category in a RecyclerView, with two spinners that sort
 * categories and metrics and save the choice through PrefManager. onCreate runs init, initViews
 * and then initViewModel. init resolves the user, units, client identity and toolbar text.
 * initViewModel's metricGroupings LiveData feeds updateMetricsList, whose first emission builds
 * the adapter and a debounced reorder pipeline, while later emissions only replace the adapter's
 * list. Adapter callbacks open the editor, confirm deletion, or push moved lists into
 * reorderSubject, and onResume re-queries the data and restores the saved spinner positions.
 */
package com.evberio.fitsw.activity.progress

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.metrics.MetricsGroupingAdapter
import com.evberio.fitsw.adapter.metrics.MetricsListAdapter
import com.evberio.fitsw.databinding.FragmentMetricsListBinding
import com.evberio.fitsw.fragment.app.MetricCategoryEditor
import com.evberio.fitsw.model.AssessmentView
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricUnits
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import cn.pedant.SweetAlert.SweetAlertDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import me.drakeet.materialdialog.MaterialDialog

class MetricsListActivity : BaseActivity(), MetricsGroupingAdapter.Listener {

    private lateinit var binding: FragmentMetricsListBinding
    private lateinit var viewModel: MetricsListViewModel
    /**
     * Stays null until the first metricGroupings emission, so spinner selections made before then
     * only save the preference and sort nothing.
     */
    var adapter: MetricsGroupingAdapter? = null

    private lateinit var metricUnits: MetricUnits
    private lateinit var pDialog: SweetAlertDialog

    var clientId: String? = null
    var clientName: String? = null

    // Read in init(): the stored user needs the context, which a property initializer runs before.
    var user: User? = null
    var context: MetricsListActivity = this
    /**
     * Receives every moved list from onMetricMoved; it is subscribed once, in updateMetricsList,
     * and only the last list of a burst of drags reaches the view model.
     */
    val reorderSubject = PublishSubject.create<List<Metric>>()
    /**
     * Holds the reorder subscription, added through onSubscribe.
     */
    val disposable = CompositeDisposable()

    val prefManager: PrefManager = PrefManager.getInstance(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentMetricsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topLayout.visibility = View.VISIBLE

        pDialog = Utils.progressDialog(this)

        // The order matters: init sets clientId and metricUnits before initViewModel queries with
        // clientId and its observer checks metricUnits.
        init()
        initViews()
        initViewModel()
    }

    private fun init() {
        val intent = intent

        // get current user if not retrieved yet
        if (user == null) {
            user = PrefManager.getInstance(context).user
        }

        // Retrieve user metric units
        metricUnits = PrefManager.getInstance(context).metricUnits

        clientName = intent.getStringExtra("clientName")
        clientId = intent.getStringExtra("clientId")

        // If either extra is missing, both fall back to the stored user's own name and id, so name
        // and id always come from the same source.
        if (clientName == null || clientId == null) {
            clientName = user?.dataNoArray?.user_name
            clientId = user?.dataNoArray?.userIdNumber
        }

        initToolbar(getString(R.string.metrics), null)
        initBackButton()

        val tvToolBarTitle = tvToolBarTitle
        if (!clientName.isNullOrBlank()) {
            // show the client's name in the title
            tvToolBarTitle.text = resources.getString(R.string.clients_metrics, clientName)
        }
        // This is checked after the client-name title, so for the "default" id it replaces that
        // title with the default-metrics one.
        if (clientId == "default") {
            // default assessment
            tvToolBarTitle.text = resources.getString(R.string.default_metrics)
            binding.tvInfo.setText(R.string.assess_default_info_trainer)
        } else {
            // normal assessment
            binding.tvInfo.setText(R.string.assess_default_info_clients)
        }
    }

    private fun initViews() {
        setTopRight(BaseActivity.TopRightType.TEXT)
        tvTopRightMessage.text = getString(R.string.category_editor)
        tvTopRightMessage.setOnClickListener {
            val metricCategoryEditor = MetricCategoryEditor()
            metricCategoryEditor.show(supportFragmentManager, "category_editor")
        }

        val categoryArray =
            context.resources.getTextArray(R.array.metric_sort).toMutableList()
        val categoryAdapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_dropdown_item, categoryArray
        )
        binding.spinnerCategories.adapter = categoryAdapter
        binding.spinnerCategories.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinnerPos: Int, id: Long) {
                prefManager.setMetricCategorySortingPref(spinnerPos)
                // The category spinner position is shifted by one for sortCategories, so position
                // 2 is passed as 3.
                adapter?.sortCategories(spinnerPos + 1)
                adapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A copy of the category labels with "custom" put first, so position 0 of spinnerMetrics
        // is custom and position n shows category label n-1; sortMetrics gets the raw position.
        val sortMetricArray = ArrayList(categoryArray)
        sortMetricArray.add(0, getString(R.string.custom))

        val sortMetricAdapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_dropdown_item, sortMetricArray
        )
        binding.spinnerMetrics.adapter = sortMetricAdapter
        binding.spinnerMetrics.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinnerPos: Int, id: Long) {
                prefManager.setMetricSortingPref(spinnerPos)
                adapter?.sortMetrics(spinnerPos)
                adapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.btnHideHeader.setOnClickListener {
            // Collapses or expands the header; the arrow is rotated to 90 when hidden and 270 when
            // shown.
            if (binding.groupHeader.isVisible) {
                binding.groupHeader.visibility = View.GONE
                binding.ivHideHeader.rotation = 90f
            } else {
                binding.groupHeader.visibility = View.VISIBLE
                binding.ivHideHeader.rotation = 270f
            }
        }

        binding.fabAddMetric.setOnClickListener { gotoNextActivity() }
        binding.btnEnterProgress.setOnClickListener {
            startActivity(Intent(context, EnterProgressActivity::class.java).putExtra("user_detail", user)
                .putExtra("client_name", clientName).putExtra("client_id", clientId).putExtra("from_activity", "metrics"))
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[MetricsListViewModel::class.java]

        // First query; onResume runs after onCreate and queries again.
        viewModel.queryMetricsByGroup(clientId)

        viewModel.metricGroupings.observe(this) { metricGroupings: List<MetricGrouping>? ->
            metricGroupings?.run {
                // Reading a lateinit property before assignment throws, so the update is skipped
                // until metricUnits is set.
                if (this@MetricsListActivity::metricUnits.isInitialized) {
                    updateMetricsList(metricGroupings)
                }
            }
        }
    }

    private fun updateMetricsList(metricsList: List<MetricGrouping>) {

        // The first non-null emission creates the adapter, the layout manager and the single
        // reorder subscription.
        if (adapter == null) {

            adapter = MetricsGroupingAdapter(metricsList, metricUnits, this)

            binding.recyclerMetrics.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.recyclerMetrics.adapter = adapter

            // With a 500 ms debounce, moves at 0, 200 and 400 ms yield one list, the one from 400
            // ms, emitted at about 900 ms; observeOn puts reorderMetrics on the main thread.
            reorderSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Metric>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(metrics: List<Metric>) {
                        // An empty list is dropped, and the whole list is reordered under the
                        // first metric's category id; nothing is sent when that id or clientId is
                        // null.
                        if (metrics.isEmpty()) return
                        val category_id = metrics[0].categorization?.category_id
                        val clientId = clientId
                        if (clientId != null && category_id != null) {
                            viewModel.reorderMetrics(clientId, category_id, metrics)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "onError: ", e)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Later emissions reuse the adapter, so no second reorder subscription is made.
            adapter?.updateList(metricsList)
        }
    }

    // interface which triggers opening the activity to edit data of a metric
    override fun onMetricClicked(metric: Metric?) {
        if (metric == null) return

        // Only metrics with an assessment_id open the editor; the id is passed through toInt and
        // then sent as a string in the AssessmentItem.
        metric.assessment_id?.let {
            val item = AssessmentView.AssessmentItem(
                metric.user_id_number,
                it.toInt().toString(),
                metric.assessment_name,
                metric.description,
                null
            )

            val intent = Intent(context, AddEditAssessmentItemActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("user_detail", user)
            bundle.putParcelable("assessment_detail", item)
            bundle.putString("action", "edit")
            bundle.putString("client_id", clientId)
            bundle.putString("client_name", clientName)
            // 0 is sent when the metric has no categorization.
            bundle.putInt("metric_category", metric.categorization?.category_id ?: 0)
            bundle.putString("metric_unit_id", metric.unit_id)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun onTimeMetricClicked(metric: Metric?) {}

    // interface which triggers swipe gesture of a metric. Brings up a dialog to decide if the metric should be deleted
    override fun onMetricSwiped(metric: Metric?, viewHolder: RecyclerView.ViewHolder, adapter: MetricsListAdapter) {
        val dialog = MaterialDialog(context)
        dialog.setTitle(getString(R.string.alert))
        dialog.setMessage(getString(R.string.are_you_sure_delete))
        // Deletes by metric_id; if the metric or its id is null the dialog just closes without
        // deleting.
        dialog.setPositiveButton(getString(R.string.ok)) {
            metric?.run {
                metric_id?.let {
                    viewModel.deleteMetric(it.toInt())
                }
            }
            dialog.dismiss()
        }
        dialog.setNegativeButton(getString(R.string.cancel)) {
            // Rebinds the swiped row so it is drawn back in place when deletion is cancelled.
            adapter.notifyItemChanged(viewHolder.adapterPosition)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onMetricMoved(metrics: List<Metric>) {
        // Each move is pushed; the debounce in updateMetricsList collapses rapid moves into one
        // reorder call.
        reorderSubject.onNext(metrics)
    }

    // opens the editor to add a new metric
    private fun gotoNextActivity() {
        val intent = Intent(context, AddEditAssessmentItemActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("user_detail", user)
        bundle.putString("action", "add")
        bundle.putString("client_name", clientName)
        bundle.putString("client_id", clientId)
        intent.putExtras(bundle)

        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Re-queries on every resume so that changes made in the editor activities opened from
        // here are shown on return.
        viewModel.queryMetricsByGroup(clientId)
        viewModel.queryMetricCategories()

        // Restores the saved spinner positions; when a listener fires, it saves the position again
        // and reapplies the sort to the adapter.
        binding.spinnerCategories.setSelection(prefManager.metricCategorySortingPref)
        binding.spinnerMetrics.setSelection(prefManager.metricSortingPref)
    }

    companion object {
        private const val TAG = "MetricsListActivity"
    }
}
