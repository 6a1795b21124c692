/*
 * Maps each settings operation onto one of the SettingsApiService methods, choosing the action
 * string and which optional fields to fill. Several operations share one service method and differ
 * only in their action and arguments. The service is created when the object is first accessed.
 * Every method returns the service's Single without subscribing.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.SettingsData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.WelcomeLinksData
import com.evberio.fitsw.model.revamped.user.UserPreferences
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.SettingsApiService
import io.reactivex.Single

/** The account's settings: each call sends the user's email and access token with its action. */
object SettingsRepository {

    private var service: SettingsApiService = NetworkService.Factory.createApiService(SettingsApiService::class.java)

    /**
     * user.dataNoArray is dereferenced without a null check, so each method here needs a user
     * whose data is loaded.
     */
    fun getUserPreferences(user: User): Single<ApiResponse<UserPreferences>> {
        return service.getUserPreferences(user.dataNoArray.email, user.dataNoArray.accessToken, "getUserPreferences")
    }

    /**
     * time and enabled are nullable, and a null one is left out of the form, so a call may send
     * only one of them.
     */
    fun updateEventReminder(user: User, type: String, time: String?, enabled: Int?): Single<ApiResponse<UserPreferences>> {
        return service.updateEventReminder(user.dataNoArray.email, user.dataNoArray.accessToken, "updateEventReminder", type, time, enabled)
    }

    fun updateMeasurementSystem(user: User, value: String): Single<ApiResponse<UserPreferences>> {
        // The key is fixed to measurement_system, and only the value comes from the caller.
        return service.updateUserPreference(user.dataNoArray.email, user.dataNoArray.accessToken, "updateMeasurementSystem", "measurement_system", value)
    }

    fun updatePushNotificationSettings(user: User, key: String, value: String): Single<ApiResponse<UserPreferences>> {
        // This uses the same service method as updateMeasurementSystem, but here the caller picks
        // the key.
        return service.updateUserPreference(user.dataNoArray.email, user.dataNoArray.accessToken, "updatePushNotificationSettings", key, value)
    }

    fun getWelcomeLinks(user: User): Single<ApiResponse<WelcomeLinksData>> {
        // Both type and link are null, so the form carries only the email, access_token and
        // action.
        return service.welcomeLinks(user.dataNoArray.email, user.dataNoArray.accessToken, "getWelcomeLinks", null, null)
    }

    fun updateWelcomeLinks(user: User, type: String, link: String): Single<ApiResponse<WelcomeLinksData>> {
        return service.welcomeLinks(user.dataNoArray.email, user.dataNoArray.accessToken, "updateWelcomeLinks", type, link)
    }

    fun deleteWelcomeLinks(user: User, type: String): Single<ApiResponse<WelcomeLinksData>> {
        // link is null, so type is the only field sent beside the credentials and action.
        return service.welcomeLinks(user.dataNoArray.email, user.dataNoArray.accessToken, "deleteWelcomeLinks", type, null)
    }

    /** field is "changeToClient" (value = account type, trainerId = the new trainer's code) or a "*_edit" permission. */
    fun sendSettingsDataField(user: User, field: String, value: String, trainerId: String): Single<SettingsData> {
        return service.updateSettingsField(user.dataNoArray.email, user.dataNoArray.accessToken, "updateSettingsField", field, value, trainerId)
    }
}
