/*
 * Lists a day's classes for a category from the dashboard API into one LiveData, and books or
 * cancels a class, reloading the list after either succeeds. getClasses keeps the form it sent in
 * last, so reload repeats the same user, date and category. run counts requests in loadingData,
 * shows a refused response's message as a snackbar and only logs failures.
 */
package com.evberio.fitsw.viewmodel.user

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.model.ClubReadyClass
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.utils.Utils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The club's classes of a day and category, and booking them. */
class ClubReadyViewModel(application: Application) : AndroidViewModel(application) {
    private val api = NetworkService.Factory.createApiService(DashboardApiService::class.java)
    private val disposable = CompositeDisposable()
    private val classes = MutableLiveData<List<ClubReadyClass?>?>()
    val loadingData = MutableLiveData<Int?>(0)
    /**
     * Empty until getClasses runs, so a booking made before any listing reloads with an empty
     * form.
     */
    private var last: Map<String, String> = emptyMap()

    /** Loads the classes of the date (today when null) and category; every call updates the same LiveData. */
    fun getClasses(user: User?, date: String?, location: Any?, category: Int?): LiveData<List<ClubReadyClass?>?> {
        // location is not sent; only the date and category go into the form.
        last = dashboardForm(user, "getClasses", "date" to date, "categoryId" to category)
        run(api.classes(last)) { classes.value = it }
        return classes
    }

    fun bookClass(user: User?, scheduleId: Int) = run(api.send(dashboardForm(user, "bookClass", "scheduleId" to scheduleId))) { reload() }
    fun cancelBooking(user: User?, bookingId: Int?, scheduleId: Int?) =
        run(api.send(dashboardForm(user, "cancelBooking", "bookingId" to bookingId, "scheduleId" to scheduleId))) { reload() }

    private fun reload() = run(api.classes(last)) { classes.value = it }

    private fun <T> run(call: Single<ApiResponse<T>>, onData: (T) -> Unit) {
        // loadingData counts calls in flight, going up on subscribe and down in doFinally after
        // success, error or disposal; a null count reads as 0 when raising and 1 when lowering.
        disposable.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingData.value = (loadingData.value ?: 0) + 1 }
            .doFinally { loadingData.value = (loadingData.value ?: 1) - 1 }
            .subscribe({ response ->
                val data = response.data
                if (response.success == "1" && data != null) onData(data) else Utils.showSnackbarShort(getApplication(), response.message)
            }, { Log.e("ClubReadyViewModel", "call failed", it) }))
    }

    /**
     * Disposing the composite cancels pending calls when the view model is cleared.
     */
    override fun onCleared() = disposable.dispose()
}
