/*
 * As a Kotlin object, there is one instance per process, and its ContentApiService is created on
 * first access. Each method passes the email, the token and its action name, and returns the
 * service's result unchanged.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.ContentApiService

/** The notifications feed of the user and the reactions to its entries. */
object NotificationsRepository {

    private val service = NetworkService.Factory.createApiService(ContentApiService::class.java)

    /**
     * Returns the object itself, so Java code can call NotificationsRepository.getInstance().
     */
    @JvmStatic
    fun getInstance() = this

    fun getNotifications(user: User?) =
        service.getNotifications(user?.dataNoArray?.email, user?.dataNoArray?.accessToken, "getNotifications")

    fun getReactionOptions(user: User?) =
        service.getReactionOptions(user?.dataNoArray?.email, user?.dataNoArray?.accessToken, "getReactionOptions")

    fun reactToNotification(user: User?, notificationId: String?, eventId: String?, reactionId: String?) =
        service.reactToNotification(user?.dataNoArray?.email, user?.dataNoArray?.accessToken, "reactToNotification", notificationId, eventId, reactionId)
}
