/*
 * A singleton object that posts the getExternalResources action with the user's email and token
 * through ContentApiService.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.ContentApiService

/** The resources library of the user. */
object ResourcesRepository {

    private val service = NetworkService.Factory.createApiService(ContentApiService::class.java)

    @JvmStatic
    fun getInstance() = this

    /**
     * A null user, or one without data, passes null email and token on to the service.
     */
    fun getExternalResources(user: User?) =
        service.getExternalResources(user?.dataNoArray?.email, user?.dataNoArray?.accessToken, "getExternalResources")
}
