/*
 * Loads the nutrition event through the dashboard service's nutrition call when created and sends
 * each simplified-food completion the same way. Every successful answer replaces the adapter's
 * whole nutrition, so the list shows what the backend last returned. send builds each form from
 * the same intent extras the base screen uses for its completion, and its calls go into the base
 * screen's disposable.
 */
package com.evberio.fitsw.activity.events.nutrition

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.events.EventDetailsActivity
import com.evberio.fitsw.adapter.events.NutritionDetailsSimplifiedFoodAdapter
import com.evberio.fitsw.model.ClientOpenCompleteDashboard.OpenCompleteDetails
import com.evberio.fitsw.model.revamped.events.SimplifiedFood
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A nutrition event's details (see EventDetailsActivity) with a simplified-nutrition event's foods: each change is sent and the answer shown. */
class NutritionDetailsActivity : EventDetailsActivity("nutrition"), NutritionDetailsSimplifiedFoodAdapter.SimplifiedFoodListener {
    private lateinit var adapter: NutritionDetailsSimplifiedFoodAdapter

    override fun eventId(event: OpenCompleteDetails?) = event?.diet_id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = NutritionDetailsSimplifiedFoodAdapter(this, null, this, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recyclerFoods).let { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter }
        // The adapter must exist before this first call, since the answer goes to
        // adapter.replaceNutrition.
        send("getNutrition")
    }

    /**
     * The adapter reports the food object, not its key, so the key is looked up by identity in the
     * current foodMap; a food that is not in the map sends a null foodId.
     */
    override fun onSimpleFoodCompleted(food: SimplifiedFood?, amount: Double) =
        send("updateSimplifiedFood", "foodId" to adapter.nutrition?.foodMap?.entries?.firstOrNull { it.value === food }?.key, "amount" to amount)

    private fun send(action: String, vararg fields: Pair<String, Any?>) {
        // The event and client come first, then the action's own fields, e.g. foodId and amount
        // for updateSimplifiedFood.
        val form = dashboardForm(intent.getParcelableExtra("user"), action, "eventId" to eventId(intent.getParcelableExtra("event")),
            "clientId" to intent.getStringExtra("clientId"), *fields)
        disposable.add(NetworkService.Factory.createApiService(DashboardApiService::class.java).nutrition(form)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") adapter.replaceNutrition(response.data) else Utils.showSnackbar(this, response.message)
            }, { Utils.showSnackbar(this, getString(R.string.something_went_wrong)) }))
    }
}
