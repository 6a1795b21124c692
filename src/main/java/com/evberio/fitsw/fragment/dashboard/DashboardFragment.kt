/*
 * Drives a client's home dashboard, which shows today's events, compliance pie charts, progress
 * and wearable-health graphs, achievements, a new-message badge and Google Fit summaries. Data
 * moves from ClientDashboardViewModel through LiveData observers registered in setUpObservers into
 * update methods. Each update method creates a RecyclerView adapter on first use and replaces its
 * data afterwards. Google Fit results arrive through GoogleUtil tasks and a listener and are drawn
 * straight into chart frames. The binding, view model, typeface and colours are set in
 * onViewCreated before any observer or click handler can run, and loading waits for a token
 * refresh whenever FitswApplication reports one.
 */
package com.evberio.fitsw.fragment.dashboard

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Value
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import com.google.api.services.people.v1.model.Person
import com.google.firebase.messaging.RemoteMessage
import com.evberio.fitsw.BuildConfig
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.events.nutrition.NutritionDetailsActivity
import com.evberio.fitsw.activity.events.task.TaskDetailsActivity
import com.evberio.fitsw.activity.events.workout.WorkoutDetailsActivity
import com.evberio.fitsw.adapter.AchievementsAdapter
import com.evberio.fitsw.adapter.ClientDashboardEventAdapter
import com.evberio.fitsw.adapter.viewholder.ClientDashboardGraphAdapter
import com.evberio.fitsw.adapter.viewholder.ClientDashboardHealthGraphAdapter
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.databinding.FragmentClientDashboardBinding
import com.evberio.fitsw.fragment.app.ClientProgressFragment
import com.evberio.fitsw.fragment.app.ClientWearableHealthFragment
import com.evberio.fitsw.fragment.app.GifDialogFragment
import com.evberio.fitsw.fragment.app.PictureFragment
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.messages.MessagesFragmentHolder
import com.evberio.fitsw.fragment.utility.AchievementSharingDialogFragment
import com.evberio.fitsw.model.ClientOpenCompleteDashboard
import com.evberio.fitsw.model.GraphAssessment
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.achievements.Achievement
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.Compliance
import com.evberio.fitsw.model.revamped.Nutrition
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.Workout
import com.evberio.fitsw.model.revamped.events.MultiEventData
import com.evberio.fitsw.model.revamped.wearables.WearableAllHealthDataClasses
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.utils.googlehelpers.BodyFatPercentQuery
import com.evberio.fitsw.utils.googlehelpers.FitHelper
import com.evberio.fitsw.utils.googlehelpers.GoogleUtil
import com.evberio.fitsw.utils.googlehelpers.HeartRateQuery
import com.evberio.fitsw.utils.googlehelpers.WeightQuery
import com.evberio.fitsw.utils.zeroOrNull
import com.evberio.fitsw.viewmodel.app.ClientDashboardViewModel
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * Implements the adapters' listener interfaces itself, so event, graph, health-graph and
 * achievement rows call back into the navigation and completion methods below; it is also its own
 * date-set and click listener.
 */
class DashboardFragment : BaseFragment(),
	View.OnClickListener,
	ClientDashboardEventAdapter.ClientDashboardListener,
	ClientDashboardGraphAdapter.GraphAdapterListener,
	ClientDashboardHealthGraphAdapter.HealthGraphAdapterListener,
	DatePickerDialog.OnDateSetListener,
	AchievementsAdapter.Listener {

    /**
     * Set from the "user" argument in onCreate, replaced by the emitted user during a token
     * refresh, and reloaded from PrefManager on every getData; the view-model requests below pass
     * it.
     */
    var user: User? = null
    /**
     * Holds the last value emitted by clientIdLiveData, including null.
     */
    var clientId: String? = null
    /**
     * Loaded once per view in createResources and used for the compliance titles and the pie value
     * labels.
     */
    private lateinit var tf: Typeface
    /**
     * Delegates.notNull throws IllegalStateException if this is read before createResources
     * assigns it, so createPieChart only works after onViewCreated has run that step.
     */
    private var colorBlue by Delegates.notNull<Int>()
    private var colorRed by Delegates.notNull<Int>()
    private var colorGreen by Delegates.notNull<Int>()
    private lateinit var viewModel: ClientDashboardViewModel
    private var eventAdapter: ClientDashboardEventAdapter? = null
    private var graphAdapter: ClientDashboardGraphAdapter? = null
    private var healthGraphAdapter: ClientDashboardHealthGraphAdapter? = null
    private var achievementsAdapter: AchievementsAdapter? = null
    /**
     * Holds the message-stream and completion-request subscriptions and is disposed in onDestroy,
     * after which a CompositeDisposable disposes anything later added to it at once.
     */
    private val disposable = CompositeDisposable()
    /**
     * Limits the high-five dialog to the first "complete" press for the life of this fragment
     * instance.
     */
    private var highFiveShown = false

    /**
     * Position in activityBuckets of the activity card on screen; the previous and next buttons
     * keep it within 0..lastIndex.
     */
    private var activityIndex = 0
    /**
     * Holds only buckets that have activity-summary points and that FitHelper.validActivityBucket
     * accepts; it is refilled on each successful activity read.
     */
    private val activityBuckets = ArrayList<Bucket>()
    /**
     * Caches the pie chart built for each bucket, so paging back and forth reuses a chart instead
     * of building it again.
     */
    private val activityChartMap = HashMap<Bucket, PieChart>()

    /**
     * Reassigned in each onCreateView, so every method here reaches the current view's widgets
     * through it.
     */
    lateinit var binding: FragmentClientDashboardBinding
	
	private lateinit var app: FitswApplication
	/**
	 * Shared GoogleUtil singleton; its cached account, daily steps and aggregate steps let getData
	 * draw before fresh reads return.
	 */
	private val ggl = GoogleUtil.getInstance()
    
    /**
     * The user argument is read here rather than in a view callback, so it survives view
     * recreation; getData later overwrites it from preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = it.getParcelable("user")
        }
    }

    /**
     * Inflates a fresh binding each time the view is created (Back shows this fragment again); the
     * lists' adapters are made anew for it, and everything else in this class reaches views through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentClientDashboardBinding.inflate(inflater, container, false)
        eventAdapter = null; graphAdapter = null; healthGraphAdapter = null; achievementsAdapter = null
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(TAG, "DashboardFragment : onViewCreated " )

		// The order matters. setUpCompliance installs a radio listener that calls viewModel, which
		// is only assigned two lines later; this works because the listener cannot fire before
		// these steps finish. setUpObservers needs both viewModel and app.
		app = FitswApplication.get(context)
        createResources()
        setUpCompliance()
        viewModel = ViewModelProvider(this).get(ClientDashboardViewModel::class.java)
        setUpObservers()
        // The logo shows only when the build flavor name lacks the checked substring.
        if (!BuildConfig.FLAVOR.contains("fitsw")) {
            binding.ivLogo.visibility = View.VISIBLE
        }
        setOnClickListeners()
    }

    /**
     * Must run before any compliance chart or title is built, because those read the typeface and
     * the three colours.
     */
    private fun createResources() {
        tf = Typeface.createFromAsset(resources.assets, "fonts/Poppins-Regular.ttf")
        colorBlue = ResourcesCompat.getColor(resources, R.color.compliance_open, null)
        colorRed = ResourcesCompat.getColor(resources, R.color.compliance_notmet, null)
        colorGreen = ResourcesCompat.getColor(resources, R.color.compliance_complete, null)
    }

    private fun setUpCompliance() {
        // Both fields start with the default seven-day span: startDate is today minus six days, so
        // an end date of the 10th gives a start of the 4th, with both days counted.
        binding.etStartCompliance.setText(
            DateFormat.getDateFormat(context).format(startDate)
        )
        binding.etEndCompliance.setText(DateFormat.getDateFormat(context).format(endDate))
        // Each choice issues a new compliance request, and the result comes back through
        // complianceDataLiveData into updateWeeklyCompliance.
        binding.radioGroupCompliance.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.weekly -> {
                    binding.customTimeFrameLL.visibility = View.GONE
                    viewModel.getWeeklyCompliance(user)
                }
                R.id.monthly -> {
                    binding.customTimeFrameLL.visibility = View.GONE
                    viewModel.getMonthlyCompliance(user)
                }
                // The custom choice requests the current start and end dates at once, formatted as
                // yyyy-MM-dd with Locale.ENGLISH so the text does not follow the device locale.
                R.id.custom -> {
                    binding.customTimeFrameLL.visibility = View.VISIBLE
                    viewModel.getComplianceInRange(
                        user,
                        DateHelper.formatDate(startDate, "yyyy-MM-dd", Locale.ENGLISH),
                        DateHelper.formatDate(endDate, "yyyy-MM-dd", Locale.ENGLISH)
                    )
                }
            }
        }
        binding.etStartCompliance.setOnClickListener(this)
        binding.etEndCompliance.setOnClickListener(this)
        binding.btnApplyComplianceDates.setOnClickListener(this)
    }

    @Suppress("LocalVariableName")
    private fun setUpObservers() {
		
		// While a token refresh is running, nothing is observed yet. Each user emitted is stored
		// and this method runs again, taking whichever branch the refresh flag selects at that
		// moment.
		if(app.isRefreshingToken){
			Log.e(TAG, "DashboardFragment : refreshing token " )
			// This observer is not added to the composite; it disposes itself when the stream
			// completes or fails.
			app.getUserObservable().subscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(object : DisposableObserver<User>(){
					  override fun onNext(user: User) {
						  this@DashboardFragment.user = user
						  setUpObservers()
					  }

					  override fun onError(e: Throwable) {
						  dispose()
					  }

					  override fun onComplete() {
						  dispose()
					  }
				  })
		}
		else{
			// LiveData is observed with viewLifecycleOwner, which exists only while a view exists.
			// A re-entry from the refresh stream can arrive after the view is gone, and then only
			// a snackbar is shown.
			if (view != null) {
				Log.e(TAG, "DashboardFragment : not refreshing token " )
				
				// A null or false loading flag hides the progress dialog.
				viewModel.loadingData?.observe(viewLifecycleOwner) { isLoading: Boolean? ->
					if (isLoading == true) showProgress() else hideProgress()
				}
				// A non-null client id triggers the five loads below; a null id is stored but
				// starts nothing.
				viewModel.clientIdLiveData.observe(viewLifecycleOwner) { clientId: String? ->
					this.clientId = clientId
					if (clientId != null) {
						viewModel.getProgressData(user, clientId)
						viewModel.getPictures(user, clientId)
						viewModel.getAllAchievements(user)
						viewModel.getWeeklyCompliance(user)
						viewModel.getHealthData(user)
					}
				}
				// Each observer from here on forwards a non-null value to its update method and
				// ignores null, except the compliance and picture observers, which pass null on.
				viewModel.getMultiEventDataLiveData().observe(
										viewLifecycleOwner
				) { data: MultiEventData? ->
					data?.let(this::updateEventAdapter)
				}
				viewModel.complianceDataLiveData.observe(viewLifecycleOwner) { complianceMap: Map<String, Compliance?>? ->
					updateWeeklyCompliance(complianceMap)
				}
				viewModel.progressDataLiveData.observe(viewLifecycleOwner) { graphs: GraphAssessment? ->
					graphs?.let(this::updateGraphAdapter)
				}
				viewModel.healthDataLiveData.observe(viewLifecycleOwner) { healthData: WearableAllHealthDataClasses.HealthDataHolder? ->
					healthData?.let(this::updateHealthAdapter)
				}
				// If the graph adapter does not exist yet, the pictures are not applied here;
				// updateGraphAdapter reads them from this LiveData's current value when it creates
				// the adapter.
				viewModel.clientPicturesLiveData.observe(viewLifecycleOwner) { pictures: List<ListClientPicture.ClientPicture>? ->
					graphAdapter?.loadPictures(pictures)
				}
				viewModel.achievementsLiveData.observe(viewLifecycleOwner) { achievements: List<Achievement>? ->
					achievements?.let(this::updateAchievementsAdapter)
				}
				
				//observes new messages
				FitswApplication.get(activity).fcmSubject.subscribeOn(Schedulers.io())
						  .observeOn(AndroidSchedulers.mainThread())
						  .subscribe(object : Observer<RemoteMessage> {
							  // Adding the subscription to the composite lets onDestroy end the
							  // message stream.
							  override fun onSubscribe(d: Disposable) {
								  disposable.add(d)
							  }

							  // Each incoming push message refreshes the badge from the count
							  // stored in preferences, without reading the message itself. The
							  // activity and isAdded checks matter because messages can arrive
							  // while the fragment is detached.
							  override fun onNext(remoteMessage: RemoteMessage) {
								  if (activity != null && isAdded) {
									  updateNewMessageBadge()
								  }
							  }

							  // An error hides the badge. After onError the stream delivers
							  // nothing more, so later messages do not update the badge until
							  // setUpObservers subscribes again.
							  override fun onError(e: Throwable) {
								  if(activity != null && isAdded) {
									  binding.tvNewMessageBadge.setVisibility(View.GONE);
								  }
							  }

							  override fun onComplete() {}

						  })
			} else {
				if(activity != null && isAdded) Utils.showSnackbar(
								  requireContext(),
								  activity?.getString(R.string.something_went_wrong)
				)
			}
		}
    }
	
	private fun setOnClickListeners(){
		binding.ivTrainerChat.setOnClickListener(this)
		// Next moves toward the last bucket: with three buckets (indices 0 to 2) it steps 0→1→2
		// and then does nothing.
		binding.activitySummaryLayout.btnNext.setOnClickListener {
			Log.d(TAG, "loadData: $activityIndex ${activityBuckets.lastIndex}")
			if (activityBuckets.isNotEmpty() && activityIndex < activityBuckets.lastIndex) {
				activityIndex++
				updateActivityCard(activityBuckets[activityIndex])
			}
		}
		// Previous stops at index 0, and an empty list makes both buttons do nothing.
		binding.activitySummaryLayout.btnPrevious.setOnClickListener {
			Log.d(TAG, "loadData: $activityIndex ${activityBuckets.lastIndex}")
			if (activityBuckets.isNotEmpty() && activityIndex > 0) {
				activityIndex--
				updateActivityCard(activityBuckets[activityIndex])
			}
		}
		// The collapse buttons go through onClick, which pairs each one with its section for
		// handleExpansion.
		binding.btnCollapseToday.setOnClickListener(this)
		binding.btnCollapseCompliance.setOnClickListener(this)
		binding.btnCollapseProgress.setOnClickListener(this)
		binding.btnCollapseAchievements.setOnClickListener(this)
		binding.btnCollapseHealth.setOnClickListener(this)
	}

	//DatePicker Dialog stuff
    private var startDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -6) }.time
    private var endDate = Calendar.getInstance().time
    /**
     * Set by onClick to "start" or "end" just before pickDate, and read in onDateSet to choose
     * which date to replace.
     */
    private var whichDate = "start"
    /**
     * The dialog always opens on today's date, not on the date being edited. It needs a context,
     * so nothing opens while the fragment is detached.
     */
    private fun pickDate() {
        val mContext = context
        if (mContext != null) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val dialog = DatePickerDialog(
                mContext,
                this,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            dialog.show()
        }
    }

    /**
     * Calendar.set(year, month, day) keeps the current time of day. DatePicker months are
     * zero-based like Calendar's, so no adjustment is needed. Picking a date only updates the
     * field; a new request waits for the apply button or the custom radio choice.
     */
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar[year, monthOfYear] = dayOfMonth
        when (whichDate) {
            "start" -> {
                startDate = calendar.time
                binding.etStartCompliance.setText(
                    DateFormat.getDateFormat(context).format(startDate)
                )
            }
            "end" -> {
                endDate = calendar.time
                binding.etEndCompliance.setText(DateFormat.getDateFormat(context).format(endDate))
            }
        }
    }

    /**
     * Opens the sharing dialog as a child fragment with the achievement's title and social links;
     * a null achievement or a detached fragment is ignored.
     */
    override fun onAchievementClicked(achievement: Achievement?) {
        if (achievement != null && activity != null) {
            AchievementSharingDialogFragment.newInstance(
                achievement.title,
                achievement.social_media_links
            )
                .show(childFragmentManager, "share_dialog")
        }
    }

    /**
     * Runs on every start, including the return from detail screens, so the data and the badge
     * refresh each time the dashboard becomes visible.
     */
    override fun onStart() {
        super.onStart()
        updateNewMessageBadge()
        if (activity != null) {
            // Hides the host's top-right control while this screen is shown; onStop sets it back
            // to text.
            if (activity is BaseActivity) (activity as BaseActivity?)!!.hideTopRight()
            hideProgress()
            
			// During a token refresh, the fetch waits for the first new token, and then the
			// observer disposes itself. If the stream ends or fails without a token, no fetch
			// happens on this start.
			if(app.isRefreshingToken){
				Log.e(TAG, "Token refreshing now fetching data")
				app.refreshObservable
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(object: DisposableObserver<String>(){
							override fun onNext(token: String) {
								Log.d(TAG, "onStart: was refreshing token, now fetching data")
								getData()
								dispose()
							}

							override fun onError(e: Throwable) {
								dispose()
							}

							override fun onComplete() {
								dispose()
							}

						})

			}
			else{
				Log.e(TAG, "Token not refreshing, can fetch data")
				getData()
			}
        }
    }
	
	/**
	 * Requests user details and today's events for the stored user. It then shows either the
	 * Google Fit summaries or a sign-in button, depending on whether GoogleUtil holds an account.
	 */
	private fun getData(){
		val act = activity
		if (act != null) {
			// Reloaded from preferences, so a user saved by another screen replaces the one from
			// the arguments.
			user = PrefManager.getInstance(context).user
			if (user != null) {
				viewModel.getUserDetails(user, act)
				viewModel.getTodaysEvents(user)
				// Observed by this fragment, and the observer of an earlier start is removed first.
				viewModel.trainerPic?.removeObservers(this)
				viewModel.trainerPic
                    ?.observe(this) { trainerPic: String? ->
                        Glide.with(act).load(trainerPic).into(binding.ivTrainerChat)
                    }
			}
			// With an account, cached step data is drawn right away, and then getGoogleData
			// requests fresh results that redraw the same views through the listener.
			if (ggl.googleAccount != null) {
				binding.btnGoogleSignIn.visibility = View.GONE
				binding.stepSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
				if (ggl.aggregateSteps != null) {
					// The frame is cleared first so that repeated starts do not stack charts in
					// it.
					binding.stepSummaryLayout.graphFrame.removeAllViews()
					FitHelper.getLineChartFromBuckets(
										act,
										ggl.aggregateSteps,
										DataType.TYPE_STEP_COUNT_DELTA,
										Field.FIELD_STEPS
									)
										  ?.let(binding.stepSummaryLayout.graphFrame::addView)
				}
				if (ggl.dailySteps != null) {
					binding.stepSummaryLayout.tvCount.text = ggl.dailySteps.asInt().toString()
				}
				getGoogleData()
			} else {
				binding.btnGoogleSignIn.visibility = View.VISIBLE
				binding.btnGoogleSignIn.setOnClickListener {
					// Request code 11 is the code that onActivityResult routes to
					// handleSignInResult.
					startActivityForResult(GoogleSignIn.getSignInIntent(act), 11)
				}
				binding.stepSummaryLayout.stepSummaryLayout.visibility = View.GONE
			}
            
      	}
	}

	/**
	 * Receives step results from GoogleUtil and shows a null step value as "0"; import results are
	 * not used here.
	 */
	private val googleUtilListener = object : GoogleUtil.GoogleUtilListener {
		override fun onTodayStepDataRetrieved(steps: Value?) {
			binding.stepSummaryLayout.tvCount.text = steps?.asInt()?.toString() ?: "0"
		}

		override fun onAggregateStepDataRetrieved(dataReadResponse: DataReadResponse?) {
			// Skipped while detached, because the chart helper needs a context.
			context?.run {
				binding.stepSummaryLayout.graphFrame.removeAllViews()
				FitHelper.getLineChartFromBuckets(
									this,
									dataReadResponse,
									DataType.TYPE_STEP_COUNT_DELTA,
									Field.FIELD_STEPS
								)
									?.let(binding.stepSummaryLayout.graphFrame::addView)
			}
		}

		override fun onImportFinished(person: Person?, height: Value?) {

		}
	}
	
	/**
	 * Starts today's steps, the aggregate steps and five further reads together. Each further read
	 * returns a task or null, and with null its card stays as it was. Each success handler sets
	 * its card's visibility from whether data came back, sets the label, hides the numeric count
	 * and replaces the chart.
	 */
	private fun getGoogleData(){
		val act = activity
		ggl.getTodaysGoogleStepData(act, googleUtilListener)
		ggl.getGoogleStepData(act, googleUtilListener)
		
		ggl.getActivityData(act,googleUtilListener)?.addOnSuccessListener { dataReadResponse: DataReadResponse? ->
			activityBuckets.clear()
			// Keeps buckets that have summary points and pass validActivityBucket; a bucket with a
			// missing or empty summary dataset is skipped.
			dataReadResponse?.buckets?.forEach { bucket ->
				if (bucket.getDataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY)?.dataPoints?.isNotEmpty() == true
						  && FitHelper.validActivityBucket(bucket)) {
					activityBuckets.add(bucket)
				}
			}
			if(activityBuckets.isEmpty()){
				binding.activitySummaryLayout.activitySummaryLayout.visibility = View.GONE
			}
			else{
				binding.activitySummaryLayout.activitySummaryLayout.visibility = View.VISIBLE
				// Starts on the last kept bucket, so Previous walks back through earlier ones
				// while Next stays idle until then.
				activityIndex = activityBuckets.lastIndex
				activityBuckets.lastOrNull()?.run(this::updateActivityCard)
			}
		}
		
		ggl.getBodyFatPercentData(act, googleUtilListener)?.addOnSuccessListener { dataReadResponse: DataReadResponse? ->
			Log.d(TAG, "loadData body fat successful: $dataReadResponse")
			// Looks up the dataset for BodyFatPercentQuery's first data type. With no points the
			// card is hidden, but its chart is still rebuilt below.
			val dataSet: DataSet? = dataReadResponse?.getDataSet(BodyFatPercentQuery().type[0])
			if(dataSet?.dataPoints.isNullOrEmpty()){
				binding.bodyFatSummaryLayout.stepSummaryLayout.visibility = View.GONE
			}
			else{
				binding.bodyFatSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
			}
			// The literal label is used only when the fragment has no activity to read string
			// resources from.
			binding.bodyFatSummaryLayout.tvDataTypeLabel.text = activity?.getString(R.string.body_fat) ?: "Body Fat %"
			binding.bodyFatSummaryLayout.tvCount.visibility = View.GONE
			binding.bodyFatSummaryLayout.tvCountLabel.visibility = View.GONE
			binding.bodyFatSummaryLayout.graphFrame.removeAllViews()
			
			context?.run {
				FitHelper.getLineChartFromDataset(
									this,
									dataReadResponse,
									DataType.TYPE_BODY_FAT_PERCENTAGE,
									Field.FIELD_PERCENTAGE
								)
									?.let(binding.bodyFatSummaryLayout.graphFrame::addView)
			}
		}
		
		ggl.getCaloriesBurnedData(act, googleUtilListener)?.addOnSuccessListener { dataReadResponse: DataReadResponse? ->
			Log.d(TAG, "loadData calories successful: $dataReadResponse")
			// Calories are judged by buckets rather than by a dataset, matching the bucket-based
			// bar chart drawn below.
			if(dataReadResponse?.buckets.isNullOrEmpty()){
				binding.caloriesSummaryLayout.stepSummaryLayout.visibility = View.GONE
			}
			else{
				binding.caloriesSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
			}
			binding.caloriesSummaryLayout.tvDataTypeLabel.text = activity?.getString(R.string.calories) ?: "Calories"
			binding.caloriesSummaryLayout.tvCount.visibility = View.GONE
			binding.caloriesSummaryLayout.tvCountLabel.visibility = View.GONE
			binding.caloriesSummaryLayout.graphFrame.removeAllViews()
			
			context?.run {
				FitHelper.getBarChartFromBuckets(
									this,
									dataReadResponse,
									DataType.TYPE_CALORIES_EXPENDED,
									Field.FIELD_CALORIES
								)
									?.let(binding.caloriesSummaryLayout.graphFrame::addView)
			}
		}
		
		ggl.getHeartRateData(act, googleUtilListener)?.addOnSuccessListener { dataReadResponse: DataReadResponse? ->
			Log.d(TAG, "loadData bpm successful: $dataReadResponse")
			// Heart rate uses HeartRateQuery's first type both to test for points and to draw the
			// bars, with the BPM field.
			val dataSet = dataReadResponse?.getDataSet(HeartRateQuery().type[0])
			if(dataSet?.dataPoints.isNullOrEmpty()){
				binding.heartRateSummaryLayout.stepSummaryLayout.visibility = View.GONE
			}
			else{
				binding.heartRateSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
			}
			binding.heartRateSummaryLayout.graphFrame.removeAllViews()
			
			binding.heartRateSummaryLayout.tvDataTypeLabel.text = activity?.getString(R.string.heart_rate) ?: "Heart Rate"
			binding.heartRateSummaryLayout.tvCount.visibility = View.GONE
			binding.heartRateSummaryLayout.tvCountLabel.visibility = View.GONE
			context?.run {
				FitHelper.getBarChartFromDataset(
									this,
									dataReadResponse,
									HeartRateQuery().type[0],
									Field.FIELD_BPM
								)
									?.let(binding.heartRateSummaryLayout.graphFrame::addView)
			}
		}
		
		ggl.getWeightData(act, googleUtilListener)?.addOnSuccessListener { dataReadResponse: DataReadResponse? ->
			Log.d(TAG, "loadData weight successful: $dataReadResponse")
			// Weight follows the body-fat pattern, using WeightQuery's first type and the weight
			// field, drawn as a line chart.
			val dataSet: DataSet? = dataReadResponse?.getDataSet(WeightQuery().type[0])
			if(dataSet?.dataPoints.isNullOrEmpty()){
				binding.weightSummaryLayout.stepSummaryLayout.visibility = View.GONE
			}
			else{
				binding.weightSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
			}
			binding.weightSummaryLayout.graphFrame.removeAllViews()
			binding.weightSummaryLayout.tvDataTypeLabel.text = activity?.getString(R.string.weight) ?: "Weight"
			binding.weightSummaryLayout.tvCount.visibility = View.GONE
			binding.weightSummaryLayout.tvCountLabel.visibility = View.GONE
			context?.run {
				FitHelper.getLineChartFromDataset(
									this,
									dataReadResponse,
									WeightQuery().type[0],
									Field.FIELD_WEIGHT
								)
									?.let(binding.weightSummaryLayout.graphFrame::addView)
			}
		}
	}
	
	/**
	 * Shows one bucket. The chart comes from the cache or is built and stored, and the date label
	 * is the bucket's start time as "MMM dd" in the device locale. The frame ends up holding only
	 * that chart.
	 */
	private fun updateActivityCard(bucket: Bucket){
		context?.run{
			
			val chart = activityChartMap.getOrPut(bucket){
				// If the helper returns no chart, an empty PieChart is cached so the frame still
				// shows a chart for this bucket.
				FitHelper.getActivitySummaryChart(this, bucket) ?: PieChart(this)
			}
			try {
				binding.activitySummaryLayout.tvDate.text = DateHelper.formatDate(Date(bucket.getStartTime(
									  TimeUnit.MILLISECONDS
						)),
						"MMM dd",
						Locale.getDefault())
			}
			catch(e: ParseException){
				// If DateHelper.formatDate throws ParseException, the full Date.toString text is
				// shown instead.
				binding.activitySummaryLayout.tvDate.text = Date(bucket.getStartTime(
									  TimeUnit.MILLISECONDS
						)).toString()
			}
			// A view can have only one parent, so the frame is emptied before a cached chart is
			// added again.
			binding.activitySummaryLayout.graphFrame.removeAllViews()
			binding.activitySummaryLayout.graphFrame.addView(chart)
		}
	}
	
    /**
     * Sets the host's top-right control back to text as the screen stops.
     */
    override fun onStop() {
        if (activity is HomeScreenActivity) {
            (activity as HomeScreenActivity?)!!.setTopRight(BaseActivity.TopRightType.TEXT)
        }
        super.onStop()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    /**
     * The badge text is set even when hidden, so it always matches the stored count: a count of 3
     * shows "3", and 0 hides the badge.
     */
    private fun updateNewMessageBadge() {
        activity?.let{
            val newMessages = PrefManager.getInstance(it).newMessages
            if (newMessages > 0) {
                binding.tvNewMessageBadge.visibility = View.VISIBLE
            } else {
                binding.tvNewMessageBadge.visibility = View.GONE
            }
            binding.tvNewMessageBadge.text = newMessages.toString()
        }
    }

    /**
     * The first call creates the layout manager and adapter, and later calls hand the new data to
     * the existing adapter. onCreateView nulls the field, so each new view gets a new adapter.
     */
    internal fun updateEventAdapter(data: MultiEventData) {
        if (eventAdapter == null) {
            binding.eventRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            eventAdapter = ClientDashboardEventAdapter(data, context, this)
            binding.eventRecycler.adapter = eventAdapter
        } else {
            eventAdapter!!.replaceData(data)
        }
    }

    /**
     * Creates a two-column grid and passes in any pictures already loaded, since pictures can
     * arrive before graphs; later calls only replace the graph list.
     */
    internal fun updateGraphAdapter(graphs: GraphAssessment) {
        if (graphAdapter == null && context != null) {
            binding.progressRecycler.layoutManager =
                GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            graphAdapter = ClientDashboardGraphAdapter(graphs.data, context)
            graphAdapter!!.setListener(this)
            graphAdapter!!.loadPictures(viewModel.clientPicturesLiveData.value)
            binding.progressRecycler.adapter = graphAdapter
        } else {
            graphAdapter!!.replaceGraphs(graphs.data)
        }
    }

    /**
     * Follows the same create-or-replace pattern for wearable health data, with this fragment as
     * the tap listener that leads to goToHealthGraph.
     */
    internal fun updateHealthAdapter(healthData: WearableAllHealthDataClasses.HealthDataHolder) {
        if (healthGraphAdapter == null && context != null) {
            binding.healthDataRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            healthGraphAdapter = ClientDashboardHealthGraphAdapter(healthData.userHealth, context)
            healthGraphAdapter!!.setListener(this)
            binding.healthDataRecycler.adapter = healthGraphAdapter
        } else {
            healthGraphAdapter?.replaceGraphs(healthData.userHealth)
        }
    }

    /**
     * Creates the achievements list on the first call; later lists go to updateList.
     */
    internal fun updateAchievementsAdapter(achievements: List<Achievement>) {
        if (achievementsAdapter == null) {
            binding.achievementsRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            achievementsAdapter = AchievementsAdapter(achievements, this)
            binding.achievementsRecycler.adapter = achievementsAdapter
        } else {
            achievementsAdapter?.updateList(achievements)
        }
    }

    /**
     * Builds one vertical block per compliance entry, a pie chart above its event-type title, and
     * then swaps the whole set into graphFlex. Entries whose three counts all satisfy zeroOrNull
     * are left out, and a chart that throws while being built is logged and skipped. A null map
     * leaves the existing charts in place, and the container is hidden whenever it ends up with no
     * children.
     */
    internal fun updateWeeklyCompliance(complianceMap: Map<String, Compliance?>?) {
        if (complianceMap != null) {
            val pieCharts = ArrayList<View>()
            for ((key, compliance) in complianceMap) {
                //only show graphs that have a nonzero count
                if (compliance != null && (!compliance.open.zeroOrNull() || !compliance.genericComplete.zeroOrNull() || !compliance.genericNotMet.zeroOrNull())) {
                    val layout = LinearLayout(context)
                    layout.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    layout.orientation = LinearLayout.VERTICAL
                    val pieChart: PieChart = try {
                        createPieChart(compliance)
                    } catch (e: Exception) {
                        Log.e(
                            TAG,
                            "updateWeeklyCompliance: " + e.message
                        )
                        continue
                    }
                    layout.addView(pieChart)
                    val title = TextView(context)
                    title.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    title.gravity = Gravity.CENTER
                    title.typeface = tf
                    title.setTextColor(Color.WHITE)
                    // The map key is the event type, which Utils.getFormattedEventType turns into
                    // display text.
                    title.text = Utils.getFormattedEventType(context, key, true)
                    layout.addView(title)
                    pieCharts.add(layout)
                }
            }
            //clear if it's already populated
            binding.graphFlex.removeAllViews()
            for (chart in pieCharts) {
                binding.graphFlex.addView(chart)
            }
        }
        //hide flex container if empty
        binding.graphFlex.visibility =
            if (binding.graphFlex.childCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Builds a donut chart with one slice per non-zero count. The x-index (0 open, 1 complete, 2
     * not met) picks the label from xVals, and a colour is appended with each entry so slices and
     * colours stay paired. For example, open 0, complete 3 and not met 1 give a green slice and a
     * red slice shown as 75% and 25%.
     */
    private fun createPieChart(compliance: Compliance): PieChart {
        val chart = PieChart(context)
        val compValues = ArrayList<Entry>()
        val compColors = ArrayList<Int>()
        //only add entries if the values are non zero
        if (!compliance.open.zeroOrNull()) {
            // requireNotNull throws IllegalArgumentException on a null count, and the catch in
            // updateWeeklyCompliance then skips this chart.
            compValues.add(Entry(requireNotNull(compliance.open).toFloat(), 0))
            compColors.add(colorBlue)
        }
        if (!compliance.genericComplete.zeroOrNull()) {
            compValues.add(Entry(requireNotNull(compliance.genericComplete).toFloat(), 1))
            compColors.add(colorGreen)
        }
        if (!compliance.genericNotMet.zeroOrNull()) {
            compValues.add(Entry(requireNotNull(compliance.genericNotMet).toFloat(), 2))
            compColors.add(colorRed)
        }
        // The width comes from Utils.getPixelValue for 135, and the height is 5% larger: a width
        // of 405 pixels gives a height of 425 after truncation.
        val CHART_WIDTH = Utils.getPixelValue(135, context)
        val params = LinearLayout.LayoutParams(CHART_WIDTH, (CHART_WIDTH * 1.05).toInt())
        params.setMargins(10, 0, 10, 10)
        chart.layoutParams = params
        chart.centerText = ""
        chart.description = ""
        chart.setDrawHoleEnabled(true)
        chart.setHoleColor(Color.TRANSPARENT)
        chart.setTransparentCircleColor(
            ResourcesCompat.getColor(
                resources,
                R.color.secondary_dark_greyish_blue,
                null
            )
        )
        chart.setTransparentCircleAlpha(110)
        chart.holeRadius = 50f
        chart.transparentCircleRadius = 55f
        chart.isRotationEnabled = false
        chart.isHighlightPerTapEnabled = true
        // With percent values on, each slice shows its share of the total rather than its raw
        // count.
        chart.setUsePercentValues(true)
        chart.setDrawSliceText(false)
        val dataSet = PieDataSet(compValues, "")
        dataSet.setSliceSpace(0f)
        dataSet.selectionShift = 5f
        dataSet.colors = compColors
        val xVals = listOf(
            context?.getString(R.string.open),
            context?.getString(R.string.complete),
            context?.getString(R.string.notmet),
        )
        // xVals holds all three labels at fixed positions, so an entry's x-index finds its label
        // even when other slices are absent.
        val data = PieData(xVals, dataSet)
        data.setValueTextSize(14f)
        data.setValueTypeface(tf)
        data.setValueTextColor(Color.WHITE)
        // Truncates to a whole number before adding "%", so a share of 66.7 shows as "66%".
        data.setValueFormatter { value, _, _, _ ->
                    value.toInt().toString() + "%"
                }
        chart.data = data
        val legend = chart.legend
        legend.isEnabled = false
        return chart
    }

    /**
     * Navigation here and in the two methods below happens only when the host is
     * HomeScreenActivity; otherwise the tap does nothing.
     */
    override fun goToPictures() {
        if (activity is HomeScreenActivity) {
            (activity as HomeScreenActivity?)!!.replaceFragment(
                PictureFragment.newInstance(user, null),
                getString(R.string.picture)
            )
        }
    }

    /**
     * Opens the progress screen for the tapped graph name.
     */
    override fun goToGraph(graphName: String) {
        if (activity is HomeScreenActivity) {
            (activity as HomeScreenActivity?)!!.replaceFragment(
                ClientProgressFragment.newInstance(user, graphName),
                getString(R.string.progress_text)
            )
        }
    }

    override fun goToHealthGraph(graphName: String) {
        if (activity is HomeScreenActivity) {
            (activity as HomeScreenActivity?)!!.replaceFragment(
                ClientWearableHealthFragment.newInstance(user, graphName),
                getString(R.string.wearable_health_text)
            )
        }
    }

    /**
     * Builds the confirmation text from the event type and the completion code (0 reopen, 1
     * complete, 2 not met); any other type or code gives an empty message and no snackbar. The
     * request runs on the IO scheduler. On success, today's events are fetched again so the list
     * shows the new state, and a failure is only logged. If setCompletion returns null, no request
     * is made.
     */
    override fun onCompletionButtonPressed(event: UserEvent?, completion: Int) {
        val message: String = when (event?.eventType) {
            "workout" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_workout)
                    1 -> getString(R.string.complete_workout)
                    2 -> getString(R.string.notmet_workout)
                    else -> ""
                }
            }
            "nutrition" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_diet)
                    1 -> getString(R.string.complete_diet)
                    2 -> getString(R.string.notmet_diet)
                    else -> ""
                }
            }
            "task" -> {
                when (completion) {
                    0 -> getString(R.string.reopen_task)
                    1 -> getString(R.string.complete_task)
                    2 -> getString(R.string.notmet_task)
                    else -> ""
                }
            }
            else -> ""
        }
        viewModel.setCompletion(
            user,
            event,
            completion
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(response: ApiResponse<Any>) {
                        if (message.isNotEmpty()) {
                            Utils.showSnackbarShort(context, message)
                        }
                        viewModel.getTodaysEvents(user)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "onCompletionButtonPressed: " + e.message)
                    }
                }
            )
        // The high-five dialog appears on the press itself, before the server answers, and only
        // for users flagged as clients; the flag keeps it to once per fragment instance.
        if (completion == 1 && !highFiveShown) {
            if (user?.dataNoArray?.isUserAClient == true) {
                GifDialogFragment.newInstance("https://cdn.app.example/assets/img/badges/HighFive.gif")
                    .show(childFragmentManager, "gif_dialog_fragment")
                highFiveShown = true
            }
        }
    }

    /**
     * These wrappers over BaseFragment's dialog methods are driven by the view model's loading
     * flag.
     */
    protected fun showProgress() {
        showProgressDialog()
    }

    protected fun hideProgress() {
        hideProgressDialog()
    }

    /**
     * Maps a Workout, Task or Nutrition event to its detail activity and copies the event id into
     * the matching field of an OpenCompleteDetails; any other event type returns without opening
     * anything.
     */
    override fun onEventPressed(event: UserEvent) {
        Log.d(TAG, event.toString())
        val intent: Intent
        val tempEvent = ClientOpenCompleteDashboard.OpenCompleteDetails()
        if (event is Workout) {
            intent = Intent(activity, WorkoutDetailsActivity::class.java)
            tempEvent.workout_id = event.event_id
        } else if (event is com.evberio.fitsw.model.revamped.Task) {
            intent = Intent(activity, TaskDetailsActivity::class.java)
            tempEvent.taskId = event.event_id
        } else if (event is Nutrition) {
            intent = Intent(activity, NutritionDetailsActivity::class.java)
            tempEvent.diet_id = event.event_id
        } else {
            return
        }
        //mock event from the UserEvent class to an OpenCompleteEvent
        tempEvent.note = event.note
        tempEvent.shortDate = event.date
        //fill intent and start activity
        val bundle = Bundle()
        bundle.putParcelable("event", tempEvent)
        bundle.putParcelable("user", user)
        bundle.putString("status", event.complete.toString())
        bundle.putString("showOnSchedule", event.showOnSchedule.toString())
        bundle.putString("clientId", event.client_id)
        bundle.putString("clientName", user?.dataNoArray?.user_name)
        // All three detail screens use request code DETAIL_WORKOUT_ACTIVITY, which
        // onActivityResult here does not act on; events reload through onStart when the dashboard
        // returns.
        intent.putExtras(bundle)
        //call for result
        startActivityForResult(intent, DETAIL_WORKOUT_ACTIVITY)
    }

    /**
     * One handler serves every click registered with this fragment, dispatched by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivTrainerChat -> if (activity is HomeScreenActivity) {
                (activity as HomeScreenActivity?)!!.replaceFragment(
                    MessagesFragmentHolder.newInstance(user, false, false, "", true),
                    getString(R.string.messages_beta)
                )
                // Opening the chat clears the stored unread count, so the badge hides on its next
                // update.
                PrefManager.getInstance(activity).newMessages = 0
            }
            // Each date field records which date is being edited before the picker opens, because
            // onDateSet has no other way to tell the two apart.
            R.id.etStartCompliance -> {
                whichDate = "start"
                pickDate()
            }
            R.id.etEndCompliance -> {
                whichDate = "end"
                pickDate()
            }
            // Requests compliance for the picked range in the same yyyy-MM-dd English format that
            // the custom radio choice uses.
            R.id.btnApplyComplianceDates -> {
                viewModel.getComplianceInRange(
                    user,
                    DateHelper.formatDate(startDate, "yyyy-MM-dd", Locale.ENGLISH),
                    DateHelper.formatDate(endDate, "yyyy-MM-dd", Locale.ENGLISH)
                )
            }
            R.id.btnCollapseToday -> handleExpansion(v, binding.eventRecycler)
            R.id.btnCollapseCompliance -> handleExpansion(v, binding.complianceCard)
            R.id.btnCollapseHealth -> handleExpansion(v, binding.healthDataCL)
            R.id.btnCollapseProgress -> handleExpansion(v, binding.progressRecycler)
            R.id.btnCollapseAchievements -> handleExpansion(v, binding.achievementsRecycler)
        }
    }

    /**
     * The arrow's rotation records the state: 180 means expanded and 0 means collapsed. Any other
     * rotation, for example 90, leaves both views unchanged.
     */
    private fun handleExpansion(clickedView: View, contentView: View) {
        if (clickedView.rotation == 180f) {
            contentView.visibility = View.GONE
            clickedView.rotation = 0f
        } else if (clickedView.rotation == 0f) {
            contentView.visibility = View.VISIBLE
            clickedView.rotation = 180f
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. On success, the dashboard data is fetched
     * again and GoogleUtil imports data using the account's server auth code, reporting to
     * googleUtilListener, which ignores the import result.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            // Signed in successfully, show authenticated UI.
            Log.d("GoogleUtil", "handleSignInResult: successful" + account.displayName)
            getData()
            val googleUtil = GoogleUtil.getInstance()
            googleUtil.importData(activity, account.serverAuthCode, googleUtilListener)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(
                "GoogleUtil",
                "signInResult:failed code=" + e.statusCode + " " + e.message
            )
            Utils.showSnackbarShort(context, "Unable to sign in")
        }
    }
	
	/**
	 * Only request code 11, the Google sign-in started from getData, is handled here; other codes
	 * reach only the superclass.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 11) {
			val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
			handleSignInResult(task)
		}
	}

    /**
     * TAG labels this class's log lines, and newInstance stores the user under "user", the key
     * that onCreate reads.
     */
    companion object {
        const val TAG = "DashboardFragment"

        @JvmStatic
        fun newInstance(user: User?): DashboardFragment {
            val fragment = DashboardFragment()
            val args = Bundle()
            args.putParcelable("user", user)
            fragment.arguments = args
            return fragment
        }
        /**
         * Request code passed when opening the event detail screens from onEventPressed.
         */
        const val DETAIL_WORKOUT_ACTIVITY = 300
    }
}
