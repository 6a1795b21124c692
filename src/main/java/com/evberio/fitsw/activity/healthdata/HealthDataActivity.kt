/*
 * Builds a health dashboard screen from Google Fit readings that it gets through the shared
 * GoogleUtil instance. onCreate inflates the layout, starts watching user preferences and shows
 * any step data GoogleUtil already holds. It then sets up the cards and calls loadData. loadData
 * requests step data, whose results come back through the GoogleUtilListener callbacks, and adds
 * success listeners for activity, body fat, calories, heart rate and weight; each listener fills
 * its own card and puts a fresh chart into that card's graph frame. Activity buckets are kept in a
 * list with a current index so the previous and next buttons can page through them, and their pie
 * charts are cached per bucket.
 */
package com.evberio.fitsw.activity.healthdata

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.PieChart
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Value
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.api.services.people.v1.model.Person
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.databinding.ActivityHealthDataBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.utils.DateHelper
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.googlehelpers.BodyFatPercentQuery
import com.evberio.fitsw.utils.googlehelpers.FitHelper
import com.evberio.fitsw.utils.googlehelpers.GoogleUtil
import com.evberio.fitsw.utils.googlehelpers.HeartRateQuery
import com.evberio.fitsw.utils.googlehelpers.WeightQuery
import com.evberio.fitsw.viewmodel.user.SettingsViewModel
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Silences the warning for null checks that the compiler judges to always give the same result, as
 * on values from GoogleUtil.
 */
@Suppress("SENSELESS_COMPARISON")
class HealthDataActivity : BaseActivity(), GoogleUtil.GoogleUtilListener, View.OnClickListener {

    private var user: User? = null
    /**
     * Holds the latest non-null preferences from the view model. The weight listener reads it to
     * pick units, so a weight response that arrives before the first preferences shows kilograms.
     */
    private var userPrefs: UserPreferences? = null
    private lateinit var binding: ActivityHealthDataBinding
    private val context = this
    private val ggl: GoogleUtil = GoogleUtil.getInstance()
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Holds only the buckets that have activity summary points and pass
     * FitHelper.validActivityBucket, in response order; activityIndex points into this list.
     */
    private val activityBuckets: ArrayList<Bucket> = ArrayList()
    /**
     * Keeps each bucket's chart so that paging back to it reuses the same view instead of building
     * it again.
     */
    private val activityChartMap: HashMap<Bucket, PieChart> = HashMap()
    private var activityIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHealthDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar(getString(R.string.health_data), null)
        initBackButton()

        user = PrefManager.getInstance(context).user

        settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]

        // Null emissions are ignored, so the last known preferences stay in place.
        settingsViewModel.userPreferences.observe(this) { userPrefs ->
            if (userPrefs != null) {
                this.userPrefs = userPrefs
            }
        }

        // Shows step values left in GoogleUtil from earlier reads right away; the callbacks
        // triggered by loadData overwrite them later.
        if (ggl.aggregateSteps != null) {
            showAggregateStepData(ggl.aggregateSteps)
        }

        if (ggl.dailySteps != null) {
            binding.stepSummaryLayout.tvCount.text = ggl.dailySteps.asInt().toString()
        }

        initCards()
        loadData()
    }

    /**
     * Sets the label for each of the three collapsible cards and hides their count views. The body
     * fat, heart rate and weight listeners apply the same settings again once their data arrives.
     */
    private fun initCards()
    {
        binding.bodyFatCL.setOnClickListener(this)
        binding.weightCL.setOnClickListener(this)
        binding.heartRateCL.setOnClickListener(this)

        binding.weightSummaryLayout.tvDataTypeLabel.text = getString(R.string.weight)
        binding.weightSummaryLayout.tvCount.visibility = View.GONE
        binding.weightSummaryLayout.tvCountLabel.visibility = View.GONE

        binding.bodyFatSummaryLayout.tvDataTypeLabel.text = getString(R.string.body_fat)
        binding.bodyFatSummaryLayout.tvCount.visibility = View.GONE
        binding.bodyFatSummaryLayout.tvCountLabel.visibility = View.GONE

        binding.heartRateSummaryLayout.tvDataTypeLabel.text = getString(R.string.heart_rate)
        binding.heartRateSummaryLayout.tvCount.visibility = View.GONE
        binding.heartRateSummaryLayout.tvCountLabel.visibility = View.GONE
    }

    private fun updateActivityCard(bucket: Bucket)
    {
        Log.d(TAG, "updateActivityCard: $bucket")
        // Looks in the cache first and asks FitHelper only on a miss. It falls back to an empty
        // PieChart so the frame always receives a view and the cache never stores null.
        var activityChart: PieChart? = activityChartMap[bucket]

        if (activityChart == null)
        {
            activityChart = FitHelper.getActivitySummaryChart(context, bucket)

            if (activityChart == null)
            {
                activityChart = PieChart(context)
            }

            activityChartMap[bucket] = activityChart
        }

        // If DateHelper fails to parse, the date falls back to the default Date.toString text.
        try
        {
            binding.activitySummaryLayout.tvDate.text = DateHelper.formatDate(Date(bucket.getStartTime(TimeUnit.MILLISECONDS)), "MMM dd", Locale.getDefault())
        }
        catch (e: ParseException)
        {
            binding.activitySummaryLayout.tvDate.text = Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString()
        }

        // Clearing the frame first also detaches a cached chart that is already in it; adding a
        // view that still has a parent throws IllegalStateException.
        binding.activitySummaryLayout.graphFrame.removeAllViews()
        binding.activitySummaryLayout.graphFrame.addView(activityChart)
    }

    private fun loadData(): Unit {
        ggl.getTodaysGoogleStepData(this, this)
        ggl.getGoogleStepData(this, this)

        // The listeners are set before any buckets arrive, so the empty check keeps the buttons
        // inert until then. With 3 buckets, lastIndex is 2, so next stops at index 2 and previous
        // stops at 0.
        binding.activitySummaryLayout.btnNext.setOnClickListener {
            Log.d(TAG, "loadData: $activityIndex ${activityBuckets.lastIndex}")
            if(activityBuckets.isNotEmpty() && activityIndex < activityBuckets.lastIndex)
            {
                activityIndex++
                updateActivityCard(activityBuckets[activityIndex])
            }
        }

        binding.activitySummaryLayout.btnPrevious.setOnClickListener {
            Log.d(TAG, "loadData: $activityIndex ${activityBuckets.lastIndex}")
            if(activityBuckets.isNotEmpty() && activityIndex > 0)
            {
                activityIndex--
                updateActivityCard(activityBuckets[activityIndex])
            }
        }

        // A null return from GoogleUtil means no listener is added and the card is left as it is.
        // The list is cleared first so that a repeated response does not add its buckets twice.
        ggl.getActivityData(this, this)?.addOnSuccessListener { response ->

            activityBuckets.clear()

            response?.buckets?.forEach { bucket ->
                if (!bucket.getDataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY)?.dataPoints.isNullOrEmpty() && FitHelper.validActivityBucket(bucket)) {
                    activityBuckets.add(bucket)
                }
            }

            if (activityBuckets.isEmpty()) {
                binding.activitySummaryLayout.activitySummaryLayout.visibility = View.GONE
            } else {
                binding.activitySummaryLayout.activitySummaryLayout.visibility = View.VISIBLE

                // Paging starts at the last bucket, so at first only the previous button moves.
                activityIndex = activityBuckets.lastIndex

                updateActivityCard(activityBuckets.last())
            }
        }

        ggl.getBodyFatPercentData(this, this)?.addOnSuccessListener { response ->
            Log.d(TAG, "loadData body fat successful: $response")

            // type[0] is the first data type of the query. With no points the card is hidden;
            // otherwise the card shows the last point's percentage as the Value's own string form.
            if (response.getDataSet(BodyFatPercentQuery().type[0]).dataPoints.isNullOrEmpty()) {
                binding.cardBodyFatPercent.visibility = View.GONE
            } else {
                binding.cardBodyFatPercent.visibility = View.VISIBLE
                binding.tvBodyFatCount.text = response.getDataSet(BodyFatPercentQuery().type[0]).dataPoints?.last()?.getValue(Field.FIELD_PERCENTAGE)?.toString() ?: ""
            }

            binding.bodyFatSummaryLayout.tvDataTypeLabel.text = getString(R.string.body_fat)
            binding.bodyFatSummaryLayout.tvCount.visibility = View.GONE
            binding.bodyFatSummaryLayout.tvCountLabel.visibility = View.GONE
            binding.bodyFatSummaryLayout.graphFrame.removeAllViews()

            // The frame was cleared above, so if FitHelper returns null the graph area stays
            // empty.
            FitHelper.getLineChartFromDataset(context, response, DataType.TYPE_BODY_FAT_PERCENTAGE, Field.FIELD_PERCENTAGE)?.let {
                binding.bodyFatSummaryLayout.graphFrame.addView(it)
            }
        }

        // Unlike the other listeners, this one has no headline card to show or hide; it only fills
        // the calories chart from the response buckets.
        ggl.getCaloriesBurnedData(this, this)?.addOnSuccessListener { response ->
            Log.d(TAG, "loadData calories successful: $response")

            binding.caloriesSummaryLayout.tvDataTypeLabel.text = getString(R.string.calories)
            binding.caloriesSummaryLayout.tvCount.visibility = View.GONE
            binding.caloriesSummaryLayout.tvCountLabel.visibility = View.GONE
            binding.caloriesSummaryLayout.graphFrame.removeAllViews()

            FitHelper.getBarChartFromBuckets(context, response, DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES)?.let {
                binding.caloriesSummaryLayout.graphFrame.addView(it)
            }
        }

        ggl.getHeartRateData(this, this)?.addOnSuccessListener { response ->
            Log.d(TAG, "loadData bpm successful: $response")

            if (response.getDataSet(HeartRateQuery().type[0]).dataPoints.isNullOrEmpty()) {
                binding.cardHeartRate.visibility = View.GONE
            } else {
                binding.cardHeartRate.visibility = View.VISIBLE
                // The bpm float is cut down to an integer, so 72.8 shows as "72".
                binding.tvHeartRateCount.text = response.getDataSet(HeartRateQuery().type[0]).dataPoints?.last()?.getValue(Field.FIELD_BPM)?.asFloat()?.toInt()?.toString()
                    ?: ""
            }

            binding.heartRateSummaryLayout.graphFrame.removeAllViews()

            binding.heartRateSummaryLayout.tvDataTypeLabel.text = getString(R.string.heart_rate)
            binding.heartRateSummaryLayout.tvCount.visibility = View.GONE
            binding.heartRateSummaryLayout.tvCountLabel.visibility = View.GONE

            FitHelper.getBarChartFromDataset(context, response, HeartRateQuery().type[0], Field.FIELD_BPM)?.let {
                binding.heartRateSummaryLayout.graphFrame.addView(it)
            }
        }

        ggl.getWeightData(this, this)?.addOnSuccessListener { response ->
            Log.d(TAG, "loadData weight successful: $response")

            if (response.getDataSet(WeightQuery().type[0]).dataPoints.isNullOrEmpty()) {
                binding.cardWeight.visibility = View.GONE
            } else {
                binding.cardWeight.visibility = View.VISIBLE
                // The last data point is taken as the current weight, stored in kilograms.
                var rawWeight: Number? = response.getDataSet(WeightQuery().type[0]).dataPoints?.last()?.getValue(Field.FIELD_WEIGHT)?.asFloat()
                var units = "kg"

                // Only the value "imperial" converts; for example, 70 kg times 2.20462 gives
                // 154.3234 lbs, which the "0.#" format turns into "154.3". Any other value, or
                // missing preferences, keeps kg.
                if ((userPrefs != null) && (rawWeight != null) && (userPrefs?.measurement_system == "imperial")) {
                    rawWeight = rawWeight.toFloat() * 2.20462F
                    units = "lbs"
                }

                val df = DecimalFormat("0.#")


                // If rawWeight is null, DecimalFormat.format throws IllegalArgumentException; it
                // is caught, weight stays null and the card shows "N/A".
                var weight: String? = null
                try {
                    weight = df.format(rawWeight)
                }catch (e: Exception){}

                binding.tvWeightCount.text = weight?.let { "$it $units" } ?: "N/A"
            }

            binding.weightSummaryLayout.graphFrame.removeAllViews()

            binding.weightSummaryLayout.tvDataTypeLabel.text = getString(R.string.weight)
            binding.weightSummaryLayout.tvCount.visibility = View.GONE
            binding.weightSummaryLayout.tvCountLabel.visibility = View.GONE

            FitHelper.getLineChartFromDataset(context, response, WeightQuery().type[0], Field.FIELD_WEIGHT)?.let {
                binding.weightSummaryLayout.graphFrame.addView(it)
            }
        }
    }

    /**
     * Called both from onCreate with cached data and from the aggregate callback, so the frame is
     * cleared each time before a chart is added.
     */
    private fun showAggregateStepData(dataReadResponse: DataReadResponse?) {
        binding.stepSummaryLayout.graphFrame.removeAllViews()
        FitHelper.getLineChartFromBuckets(context, dataReadResponse, DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS)?.let {
            binding.stepSummaryLayout.graphFrame.addView(it)
        }
    }

    override fun onTodayStepDataRetrieved(steps: Value?)
    {
        // A null Value shows "0" instead of leaving the earlier count in place.
        binding.stepSummaryLayout.tvCount.text = when(steps)
        {
            null -> "0"
            else -> steps.asInt().toString()
        }
    }

    override fun onAggregateStepDataRetrieved(dataReadResponse: DataReadResponse?)
    {
        showAggregateStepData(dataReadResponse)
    }

    /**
     * The listener requires this callback, but the screen does nothing with the imported person or
     * height.
     */
    override fun onImportFinished(person: Person?, height: Value?) {}

    companion object
    {
        private const val TAG = "HealthDataActivity"
    }

    /**
     * Taps on the weight, body fat and heart rate cards show or hide the inner stepSummaryLayout
     * of the matching summary binding; taps on other views and null views are ignored.
     */
    override fun onClick(v: View?)
    {
        when(v?.id)
        {
            R.id.weightCL -> {
                if(binding.weightSummaryLayout.stepSummaryLayout.visibility == View.VISIBLE)
                {
                    binding.weightSummaryLayout.stepSummaryLayout.visibility = View.GONE
                }
                else
                {
                    binding.weightSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
                }
            }
            R.id.bodyFatCL-> {
                if(binding.bodyFatSummaryLayout.stepSummaryLayout.visibility == View.VISIBLE)
                {
                    binding.bodyFatSummaryLayout.stepSummaryLayout.visibility = View.GONE
                }
                else
                {
                    binding.bodyFatSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
                }
            }
            R.id.heartRateCL -> {
                if(binding.heartRateSummaryLayout.stepSummaryLayout.visibility == View.VISIBLE)
                {
                    binding.heartRateSummaryLayout.stepSummaryLayout.visibility = View.GONE
                }
                else
                {
                    binding.heartRateSummaryLayout.stepSummaryLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
