/*
 * Shows one client's metrics, grouped by category, in a RecyclerView, with two spinners that
 * choose how the categories and the metrics inside them are sorted. Taps, swipes and drag moves
 * are sent on to other screens or to view-model calls. onStart asks the view model to query
 * groupings, and its LiveData feeds updateMetricsList. That method builds the adapter on the first
 * delivery and afterwards only passes it new lists. Sort positions are kept in PrefManager and
 * applied again when the adapter is built. Drag reorders pass through a debounced PublishSubject
 * before reorderMetrics, and that subscription sits in a CompositeDisposable that onCreateView
 * clears.
 */
package com.evberio.fitsw.fragment.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.progress.AddEditAssessmentItemActivity
import com.evberio.fitsw.activity.progress.EnterProgressActivity
import com.evberio.fitsw.adapter.metrics.MetricsGroupingAdapter
import com.evberio.fitsw.adapter.metrics.MetricsListAdapter
import com.evberio.fitsw.databinding.FragmentMetricsListBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.AssessmentView
import com.evberio.fitsw.model.Metric
import com.evberio.fitsw.model.MetricGrouping
import com.evberio.fitsw.model.MetricUnits
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.viewmodel.metrics.MetricsListViewModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import me.drakeet.materialdialog.MaterialDialog

/**
 * Implements the grouping adapter's Listener, so clicks, swipes and moves from the list rows
 * arrive in the overrides at the end of this class.
 */
class MetricsListFragment : BaseFragment(), MetricsGroupingAdapter.Listener {

    private lateinit var viewModel: MetricsListViewModel
    private lateinit var binding: FragmentMetricsListBinding

    /**
     * user, clientId and clientName are sent as extras to every screen this fragment opens.
     */
    var user: User? = null
    var clientId: String? = null
    var clientName: String? = null

    var adapter: MetricsGroupingAdapter? = null

    private var metricUnits: MetricUnits? = null
    var prefManager: PrefManager? = null

    /**
     * Receives every drag result from onMetricMoved. It is subscribed only once an adapter exists,
     * and a PublishSubject does not replay, so emissions before then are lost.
     */
    val reorderSubject = PublishSubject.create<List<Metric>>()

    /**
     * Holds the reorder subscription, and onCreateView clears it so a recreated view does not keep
     * the old one.
     */
    val disposable = CompositeDisposable()

    companion object {
        private const val TAG = "MetricsListFragment"

        @JvmStatic
        fun newInstance(user: User?) = MetricsListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("user", user)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
            clientName = it.getString("client_name")
            clientId = it.getString("client_id")
        }

        // If either key is missing, both values are replaced from the user, so in that case a
        // non-null user argument is required.
        if (clientName == null || clientId == null) {
            clientName = user!!.dataNoArray.user_name
            clientId = user!!.dataNoArray.userIdNumber
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMetricsListBinding.inflate(inflater, container, false)
        adapter = null; disposable.clear() // a view made again (Back shows this screen again) gets its adapter and reorder subscription anew
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefManager = PrefManager.getInstance(context)
        // A user stored in PrefManager replaces the argument user. clientId and clientName were
        // already set in onCreate and stay unchanged.
        prefManager?.run {
            this.user?.let { this@MetricsListFragment.user = it }
        }
        // metricUnits stays null unless the preference has a value. The observer below then
        // ignores every list, and no adapter is built.
        prefManager?.metricUnits?.let { metricUnits = it }
        binding.topLayout.visibility = View.GONE

        viewModel = ViewModelProvider(this).get(MetricsListViewModel::class.java)
        viewModel.loadingData.observe(viewLifecycleOwner, this::handleProgress)
        viewModel.metricGroupings.observe(viewLifecycleOwner) { metricsList ->
            metricsList?.let { list ->
                metricUnits?.let {
                    updateMetricsList(list)
                }
            }
        }
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val activity = activity
        if (activity is HomeScreenActivity) {
            activity.setTopRight(BaseActivity.TopRightType.TEXT)
            activity.tvTopRightMessage.let {
                it.text = getString(R.string.category_editor)
                it.setOnClickListener {
                    MetricCategoryEditor().show(childFragmentManager, "category_editor")
                }
            }

        }
        // The query runs on each start, so coming back to this screen reloads the groupings.
        viewModel.queryMetricsByGroup(clientId)
    }

    /**
     * The top-right control is reset before super.onStop so the home screen does not keep this
     * fragment's category-editor action.
     */
    override fun onStop() {
        val activity = activity
        if (activity is HomeScreenActivity) {
            activity.setTopRight(BaseActivity.TopRightType.NONE)
        }
        super.onStop()
    }

    private fun initViews() {
        context?.let { context ->
            val categories = context.resources.getTextArray(R.array.metric_sort)
            val categoryList = mutableListOf<CharSequence>()
            categoryList.addAll(categories)

            val categoryAdapter =
                ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categoryList)
            binding.spinnerCategories.adapter = categoryAdapter
            // Restores the saved category sort index, which is 0 when there is no preference.
            binding.spinnerCategories.setSelection(prefManager?.metricCategorySortingPref ?: 0)

            binding.spinnerCategories.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The Spinner also reports its initial selection, the restored one, on
                        // first layout. At that point adapter may still be null; updateMetricsList
                        // then sorts the new adapter as the menus show.
                        prefManager?.setMetricCategorySortingPref(position)
                        // Category sort codes are the spinner position plus one. The metrics
                        // spinner below has an extra "custom" entry at index 0, so the same label
                        // gives the same code in both sort calls: the second label is position 1
                        // here and becomes 2, and it is position 2 there and is passed as 2.
                        adapter?.sortCategories(position + 1)
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

            val sortMetricList = ArrayList(categoryList)
            // Putting "custom" at index 0 shifts every category label one position further in the
            // metrics spinner, which is why sortMetrics takes its position without an offset.
            sortMetricList.add(0, getString(R.string.custom))

            val sortMetricAdapter = ArrayAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                sortMetricList
            )
            binding.spinnerMetrics.adapter = sortMetricAdapter
            binding.spinnerMetrics.setSelection(prefManager?.metricSortingPref ?: 0)

            binding.spinnerMetrics.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position 0 (custom) is saved and passed to sortMetrics like any other
                        // choice.
                        prefManager?.setMetricSortingPref(position)
                        adapter?.sortMetrics(position)
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

            // Toggles the grouping header. The arrow is rotated to 90 degrees when the header is
            // hidden and to 270 when it is shown.
            binding.btnHideHeader.setOnClickListener {
                if (binding.groupHeader.visibility == View.VISIBLE) {
                    binding.groupHeader.visibility = View.GONE
                    binding.ivHideHeader.rotation = 90f
                } else {
                    binding.groupHeader.visibility = View.VISIBLE
                    binding.ivHideHeader.rotation = 270f
                }
            }

            binding.fabAddMetric.setOnClickListener {
                gotoNextActivity()
            }
            binding.btnEnterProgress.setOnClickListener {
                // Opens progress entry with the user and client extras, and marks the origin as
                // "metrics".
                startActivity(Intent(context, EnterProgressActivity::class.java).putExtra("user_detail", user)
                    .putExtra("client_name", clientName).putExtra("client_id", clientId).putExtra("from_activity", "metrics"))
            }
        }
    }

    /**
     * Opens the assessment item screen in "add" mode, with no assessment_detail extra, unlike the
     * edit path in onMetricClicked.
     */
    private fun gotoNextActivity() {
        activity?.let { activity ->
            val intent = Intent(activity, AddEditAssessmentItemActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("user_detail", user)
            bundle.putString("action", "add")
            bundle.putString("client_name", clientName)
            bundle.putString("client_id", clientId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Called only with non-null metricUnits, which the observer checks before calling, so the
     * metricUnits!! below holds on this path.
     */
    private fun updateMetricsList(metricsList: List<MetricGrouping>) {
        if (adapter == null) {
            adapter = MetricsGroupingAdapter(metricsList, metricUnits!!, this).apply {
                // Applies the current spinner positions, because the spinner listeners may have
                // fired earlier while adapter was still null.
                sortMetrics(binding.spinnerMetrics.selectedItemPosition)
                sortCategories(binding.spinnerCategories.selectedItemPosition + 1)
            }
            binding.recyclerMetrics.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recyclerMetrics.adapter = adapter

            // Debounce drag reorders so only the final order is saved
            reorderSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Metric>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(metricList: List<Metric>) {
                        // Empty lists are skipped. The first metric's category id is used for the
                        // whole list, and nothing is saved unless both the client id and the
                        // category id are known.
                        if (metricList.isNotEmpty()) {
                            val categoryId = metricList[0].categorization?.category_id
                            if (clientId != null && categoryId != null) {
                                clientId?.run {
                                    viewModel.reorderMetrics(this, categoryId, metricList)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "onError: ", e)
                    }

                    override fun onComplete() {}
                })

        } else {
            // Later deliveries reuse the existing adapter, so the reorder subscription is made
            // once per view.
            adapter!!.updateList(metricsList)
        }
    }

    override fun onMetricClicked(metric: Metric?) {
        // Only metrics with an assessment_id open the editor; taps on other metrics do nothing.
        if (metric?.assessment_id != null) {
            activity?.let { activity ->
                val assessmentItem = AssessmentView.AssessmentItem(
                    metric.user_id_number,
                    metric.assessment_id.toString(),
                    metric.assessment_name,
                    metric.description,
                    null
                )
                val intent = Intent(activity, AddEditAssessmentItemActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("user_detail", user)
                bundle.putParcelable("assessment_detail", assessmentItem)
                bundle.putString("action", "edit")
                bundle.putString("client_id", clientId)
                bundle.putString("client_name", clientName)
                // A metric without a categorization is sent with category 0.
                bundle.putInt("metric_category", metric.categorization?.category_id ?: 0)
                bundle.putString("metric_unit_id", metric.unit_id)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Taps on time metrics do nothing here.
     */
    override fun onTimeMetricClicked(metric: Metric?) {}

    override fun onMetricSwiped(
        metric: Metric?,
        viewHolder: RecyclerView.ViewHolder,
        adapter: MetricsListAdapter
    ) {
        // Asks for confirmation before deleting, because a swipe alone has already moved the row
        // out of view.
        val dialog = MaterialDialog(context)

        dialog.setTitle(getString(R.string.alert))
        dialog.setMessage(getString(R.string.are_you_sure_delete))
        dialog.setPositiveButton(
            getString(R.string.ok),
            {
                // Deletion happens only when metric_id is non-null, and the dialog is dismissed in
                // either case.
                metric?.metric_id?.let {
                    viewModel.deleteMetric(it)
                }

                dialog.dismiss()
            })
        dialog.setNegativeButton(
            getString(R.string.cancel),
            {
                // Cancel tells the nested adapter that the row at its current position changed,
                // which makes the RecyclerView bind it again, so the swiped row is drawn back in
                // place.
                adapter.notifyItemChanged(viewHolder.adapterPosition)
                dialog.dismiss()
            })
        dialog.show()
    }

    override fun onMetricMoved(metrics: List<Metric>) {
        // Every move is pushed to the subject, and the debounce passes on only the last order of a
        // burst.
        reorderSubject.onNext(metrics)
    }
}
