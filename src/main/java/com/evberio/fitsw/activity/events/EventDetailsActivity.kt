/*
 * Gives each event type's details screen one shared form. The subclass's constructor supplies the
 * type and layout, eventId picks that type's id out of the event, and completionFields adds
 * type-specific fields to the completion. onCreate fills the summary text from the intent extras
 * and sends the completion through the dashboard service. The subscription goes into disposable,
 * which subclasses share for their own calls and which onDestroy disposes.
 */
package com.evberio.fitsw.activity.events

import android.os.Bundle
import android.widget.TextView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.model.ClientOpenCompleteDashboard
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * An event's details as its caller hands them ("event", "user", "status", "showOnSchedule", "clientId",
 * "clientName"): its date, note and status; completing it sends the completion and returns RESULT_OK.
 */
abstract class EventDetailsActivity(private val eventType: String, private val layout: Int = R.layout.activity_event_details) : BaseActivity() {
    /**
     * Protected so subclasses add their calls here too; disposing it in onDestroy ends all of them
     * at once, and anything added after that is disposed at once.
     */
    protected val disposable = CompositeDisposable()

    abstract fun eventId(event: ClientOpenCompleteDashboard.OpenCompleteDetails?): String?

    /** What the completion sends beside the event (a workout's results). */
    open fun completionFields(): Array<Pair<String, Any?>> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        val event = intent.getParcelableExtra<ClientOpenCompleteDashboard.OpenCompleteDetails>("event")
        val user = intent.getParcelableExtra<User>("user")
        val status = intent.getStringExtra("status")
        // A status of "1" reads as complete; any other value, null included, reads as open.
        findViewById<TextView>(R.id.tvEventDetails).text = getString(R.string.event_details, Utils.getFormattedEventType(this, eventType, true),
            event?.shortDate, event?.note ?: "", intent.getStringExtra("clientName") ?: "", getString(if (status == "1") R.string.complete else R.string.open))
        findViewById<TextView>(R.id.btnCompleteEvent).setOnClickListener {
            // The shared fields come first and the subclass's after them, e.g. a workout appends
            // exerciseMap and cardioMap after completion 1.
            disposable.add(NetworkService.Factory.createApiService(DashboardApiService::class.java)
                .send(dashboardForm(user, "setCompletion", "clientId" to intent.getStringExtra("clientId"), "eventId" to eventId(event), "eventType" to eventType, "completion" to 1, *completionFields()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.success == "1") { setResult(RESULT_OK); finish() } else Utils.showSnackbar(this, response.message)
                }, { Utils.showSnackbar(this, getString(R.string.something_went_wrong)) }))
        }
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
}
