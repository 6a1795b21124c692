/*
 * Asks the dashboard API whether an event of a type may be added. Progress shows on the view while
 * the request runs, and the reply reaches one of the view's callbacks on the main thread.
 */
package com.evberio.fitsw.presenters

import android.content.Context
import com.evberio.fitsw.R
import com.evberio.fitsw.model.GetOkToAddData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.utils.ConnectionDetector
import com.evberio.fitsw.view.IGetOkToAddView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Asks the backend whether the account's plan allows one more event of the type. */
class GetOkToAddPresenter(private val view: IGetOkToAddView, private val context: Context?) : IGetOkToAddPresenter {
    override fun getOkToAdd(user: User?, type: String) {
        // With a null context the connection check is skipped and the request is sent at once.
        if (context != null && !ConnectionDetector(context).isConnectingToInternet) {
            view.noInternetConnection(context.getString(R.string.something_went_wrong))
            return
        }
        view.showProgress()
        // A success of "1" reports a valid limit with a newly made GetOkToAddData; any other value
        // passes on the backend's message. doFinally hides progress after every outcome.
        NetworkService.Factory.createApiService(DashboardApiService::class.java)
            .send(dashboardForm(user, "getOkToAdd", "type" to type))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideProgress() }
            .subscribe({ if (it.success == "1") view.onValidLimit(GetOkToAddData()) else view.onInvalidLimit(it.message) },
                { view.onError(it.message) })
    }
}
