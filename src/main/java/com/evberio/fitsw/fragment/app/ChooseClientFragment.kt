/*
 * Lets a trainer pick clients from the backend's client list, on top of ChooseItemFragment's
 * picking screen. The arguments set by newInstance give the user and the selection mode; once the
 * view exists, a client list request runs and its entries become items whose payload is a
 * ListDashboard_Detail. The caller's ChooseClientListener is adapted to the base listener, so
 * chosen items come back as client objects.
 */
package com.evberio.fitsw.fragment.app

import android.os.Bundle
import android.view.View
import com.evberio.fitsw.model.ListDashboard.ListDashboard_Detail
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.MessagingApiService
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Picks the trainer's clients from the backend's list: one by tapping it, or several and Done. */
class ChooseClientFragment : ChooseItemFragment() {

    private var user: User? = null
    private var clientListener: ChooseClientListener? = null
    private val disposable = CompositeDisposable()

    fun setListener(listener: ChooseClientListener) {
        clientListener = listener
        setListener(object : ChooseItemListener {
            override fun onItemsChosen(items: List<ChooseItemWrapper>) {
                val clients = items.map { it.payload as ListDashboard_Detail? }.toMutableList()
                // In single mode the base passes just the tapped item, so firstOrNull yields it;
                // otherwise the whole checked list goes out.
                if (singleSelect) listener.onSingleClientChosen(clients.firstOrNull()) else listener.onClientsChosen(clients)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        user = arguments?.getParcelable("user")
        // Read before super.onViewCreated, which hides Done and builds the adapter according to
        // singleSelect.
        singleSelect = arguments?.getBoolean("single_select") ?: false
        super.onViewCreated(view, savedInstanceState)
        // With no user or no account data, no request is made and the list stays empty.
        val data = user?.dataNoArray ?: return
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // showItems may touch the views; a response whose success is not "1" only shows its
        // message in a snackbar, as does a failure.
        disposable.add(NetworkService.Factory.createApiService(MessagingApiService::class.java)
            .getExternalUsers(data.email, data.accessToken, "getClientList")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") showItems(response.data.orEmpty().map {
                    val client = ListDashboard_Detail().apply {
                        clientIDNumber = it.user_id_number
                        clientUserID = it.user_name
                        clientDisplayName = it.user_name
                    }
                    // The item shows the user name and is identified by the user id number.
                    ChooseItemWrapper(it.user_id_number, it.user_name, client)
                }) else Utils.showSnackbarShort(context, response.message)
            }, { Utils.showSnackbarShort(context, it.message) }))
    }

    override fun onDestroyView() {
        // clear, unlike dispose, drops pending requests yet leaves the container usable if the
        // view is created again.
        disposable.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(user: User?, singleSelect: Boolean) = ChooseClientFragment().apply {
            arguments = Bundle().apply {
                putParcelable("user", user)
                putBoolean("single_select", singleSelect)
            }
        }

        interface ChooseClientListener {
            /**
             * Both methods default to doing nothing, so a caller overrides only the one its mode
             * uses.
             */
            fun onSingleClientChosen(clientObject: ListDashboard_Detail?) {}
            fun onClientsChosen(clients: MutableList<ListDashboard_Detail?>) {}
        }
    }
}
