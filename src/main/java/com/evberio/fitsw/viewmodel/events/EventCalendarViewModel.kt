/*
 * Loads a client's events over a span of days from the dashboard API, spreads them into one
 * DayData per day, and moves, bulk-deletes and completes events. getEventsInRange stores the
 * client and a closure of its own call in lastRange, so every successful change re-runs the last
 * range query and refreshes days. Requests go through load, which counts loading and sends
 * refusals and failures to errorMessages.
 */
package com.evberio.fitsw.viewmodel.events

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.UserEvent
import com.evberio.fitsw.model.revamped.events.DayData
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

/** A client's (or the user's own) events, day by day, filtered by type; moving, completing and deleting them. */
class EventCalendarViewModel(application: Application) : BaseViewModel(application) {
    private val api = NetworkService.Factory.createApiService(DashboardApiService::class.java)
    private val days = MutableLiveData<MutableList<DayData>?>()
    val events = MutableLiveData<List<UserEvent>?>()
    /**
     * Replays the latest range query; while it is null, a successful change refreshes nothing.
     */
    private var lastRange: (() -> Unit)? = null
    private var clientId: String? = null

    fun getEventsLiveData(clientUserId: String?, filterType: String, startDate: String, daysBefore: Int, daysAfter: Int): LiveData<MutableList<DayData>?> {
        getEventsInRange(clientUserId, filterType, startDate, daysBefore, daysAfter)
        return days
    }

    fun getEventsInRange(clientId: String?, filterType: String, startDate: String, daysBefore: Int, daysAfter: Int) {
        this.clientId = clientId
        lastRange = { getEventsInRange(clientId, filterType, startDate, daysBefore, daysAfter) }
        // Both ends are inclusive: daysBefore 3 and daysAfter 3 give seven days with startDate in
        // the middle, and startDate must be ISO yyyy-MM-dd or parse throws.
        val start = LocalDate.parse(startDate).minusDays(daysBefore.toLong())
        val end = LocalDate.parse(startDate).plusDays(daysAfter.toLong())
        // Each day of the range gets a DayData, empty when nothing falls on it; an event belongs
        // to a day only when its date string equals the day's ISO form.
        load(api.eventList(dashboardForm(user, "getEventsInRange", "clientId" to clientId, "filterType" to filterType,
            "startDate" to start, "endDate" to end))) { list ->
            days.value = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }
                .map { day -> DayData(day.toString(), list.filter { it.date == day.toString() }) }.toMutableList()
        }
    }

    /** All the user's events of one type, for the event list. */
    fun getEventsOfType(user: User?, type: String) = load(api.eventList(dashboardForm(user, "getEventsInRange", "filterType" to type))) { events.value = it }

    /**
     * The client comes from the last range query, not from the caller.
     */
    fun moveEvent(event: UserEvent?, to: String) = change(dashboardForm(user, "moveEvent", "clientId" to clientId, "eventId" to event?.event_id, "eventType" to event?.eventType, "date" to to))

    /**
     * Events become type:id pairs joined by commas, so types A and B with ids 5 and 9 give
     * A:5,B:9.
     */
    fun deleteMultiple(events: ArrayList<UserEvent>) =
        change(dashboardForm(user, "deleteEvents", "clientId" to clientId, "events" to events.joinToString(",") { "${it.eventType}:${it.event_id}" }))

    /**
     * Returned unsubscribed, with no loading count or error routing: the Single yields the data,
     * or Unit when it is null, and fails with the backend's message unless success is "1".
     */
    fun setCompletion(user: User?, event: UserEvent?, completion: Int): Single<Any> =
        api.send(dashboardForm(user, "setCompletion", "clientId" to clientId, "eventId" to event?.event_id, "eventType" to event?.eventType, "completion" to completion))
            .map { if (it.success == "1") it.data ?: Unit else throw IllegalStateException(it.message) }

    private fun change(form: Map<String, String>) = load(api.send(form)) { lastRange?.invoke() }

    /**
     * Loading goes up on subscribe and down in doFinally, so it drops back after success, error or
     * disposal; a success without data counts as a refusal.
     */
    private fun <T> load(call: Single<ApiResponse<T>>, onData: (T) -> Unit) {
        disposable.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { incrementLoading() }.doFinally { decrementLoading() }
            .subscribe({ val data = it.data; if (it.success == "1" && data != null) onData(data) else errorMessages.onNext(it.message ?: "") },
                { errorMessages.onNext(it.message ?: "") }))
    }
}
