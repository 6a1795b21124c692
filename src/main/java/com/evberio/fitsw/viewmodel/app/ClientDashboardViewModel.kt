/*
 * Loads each dashboard section into its own LiveData through load, which keeps the calls in one
 * CompositeDisposable and drives a single loading flag from a count of open calls. No user is
 * stored: each method takes the user, and dashboardForm builds the request form with an action
 * name and extra pairs. getAllAchievements reads the client id that getUserDetails stores, so user
 * details must arrive first. Otherwise that id is null. setCompletion only builds its request,
 * leaving the subscription to the caller.
 */
package com.evberio.fitsw.viewmodel.app

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.R
import com.evberio.fitsw.model.GraphAssessment
import com.evberio.fitsw.model.ListClientPicture
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.achievements.Achievement
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.Compliance
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.events.MultiEventData
import com.evberio.fitsw.model.revamped.wearables.WearableAllHealthDataClasses
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.network.repository.AchievementsRepository
import com.evberio.fitsw.utils.Utils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The client dashboard's data: the user's details, today's events, compliance, progress, pictures, achievements and health data. */
class ClientDashboardViewModel(application: Application) : AndroidViewModel(application) {
    private val api = NetworkService.Factory.createApiService(DashboardApiService::class.java)
    private val disposable = CompositeDisposable()
    /**
     * Counts calls in flight. Two calls give 1 then 2 (loading true); the first finishing gives 1
     * (still true), and the second gives 0 (false).
     */
    private var calls = 0
    private val loading = MutableLiveData(false)
    val loadingData: LiveData<Boolean>? = loading
    val clientIdLiveData = MutableLiveData<String?>()
    /**
     * Typed as read-only, but getUserDetails writes it through a cast to MutableLiveData.
     */
    val trainerPic: LiveData<String?>? = MutableLiveData()
    private val multiEventData = MutableLiveData<MultiEventData?>()
    val complianceDataLiveData = MutableLiveData<Map<String, Compliance?>?>()
    val progressDataLiveData = MutableLiveData<GraphAssessment?>()
    val healthDataLiveData = MutableLiveData<WearableAllHealthDataClasses.HealthDataHolder?>()
    val clientPicturesLiveData = MutableLiveData<List<ListClientPicture.ClientPicture>?>()
    val achievementsLiveData = MutableLiveData<List<Achievement>?>()

    fun getMultiEventDataLiveData(): LiveData<MultiEventData?> = multiEventData

    /**
     * Reads the trainer picture and the client id from the response map; keys that are absent give
     * null.
     */
    fun getUserDetails(user: User?, activity: Activity) = load(api.userDetails(dashboardForm(user, "getUserDetails"))) {
        (trainerPic as MutableLiveData).value = it["trainer_pic"]
        // Stored for getAllAchievements, which reads it when called.
        clientIdLiveData.value = it["user_id_number"]
    }

    fun getTodaysEvents(user: User?) = load(api.events(dashboardForm(user, "getTodaysEvents")), multiEventData::setValue)
    fun getWeeklyCompliance(user: User?) = compliance(user, "week")
    fun getMonthlyCompliance(user: User?) = compliance(user, "month")
    /**
     * Only a range query adds startDate and endDate to the form; week and month send the period
     * alone.
     */
    fun getComplianceInRange(user: User?, start: String, end: String) = compliance(user, "range", "startDate" to start, "endDate" to end)
    private fun compliance(user: User?, period: String, vararg range: Pair<String, String>) =
        load(api.compliance(dashboardForm(user, "getCompliance", "period" to period, *range)), complianceDataLiveData::setValue)

    fun getProgressData(user: User?, clientId: String) = load(api.progress(dashboardForm(user, "getProgressData", "clientId" to clientId)), progressDataLiveData::setValue)
    fun getPictures(user: User?, clientId: String) = load(api.pictures(dashboardForm(user, "getPictures", "clientId" to clientId)), clientPicturesLiveData::setValue)
    fun getHealthData(user: User?) = load(api.health(dashboardForm(user, "getHealthData")), healthDataLiveData::setValue)
    /**
     * Takes the client id as it is at this moment, so it is null if getUserDetails has not yet
     * returned.
     */
    fun getAllAchievements(user: User?) = load(AchievementsRepository.getInstance().getAllAchievements(user, clientIdLiveData.value), achievementsLiveData::setValue)

    /** Sends the event's completion (0 open, 1 complete, 2 not met); the caller subscribes. */
    fun setCompletion(user: User?, event: UserEvent?, completion: Int): Single<ApiResponse<Any>>? =
        event?.let { api.send(dashboardForm(user, "setCompletion", "eventId" to it.event_id, "eventType" to it.eventType, "completion" to completion)) }

    /**
     * doOnSubscribe runs on the thread calling load, and setting LiveData values needs the main
     * thread, so load must be called from the main thread. doFinally runs after either outcome,
     * which keeps the count balanced. Network errors are only logged, without a snackbar.
     */
    private fun <T> load(call: Single<ApiResponse<T>>, onData: (T) -> Unit) {
        disposable.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.value = ++calls > 0 }
            .doFinally { loading.value = --calls > 0 }
            .subscribe({ response ->
                val data = response.data
                // A success with null data counts as a failure and shows the server message, or a
                // generic one when the server sent none.
                if (response.success == "1" && data != null) onData(data)
                else Utils.showSnackbarShort(getApplication(), response.message ?: getApplication<Application>().getString(R.string.something_went_wrong))
            }, { Log.e("ClientDashboardVM", "load failed", it) }))
    }

    /**
     * Dispose rather than clear, so a load started after this point is disposed at once instead of
     * running.
     */
    override fun onCleared() = disposable.dispose()
}
