/*
 * Fetches on-demand video categories and the videos of a category through one shared service
 * instance, each call sending the user's email and access token, a fixed function name and isApp
 * set to 1.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.ondemand.OnDemandCategories
import com.evberio.fitsw.model.ondemand.OnDemandVideos
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.OnDemandApiService

import io.reactivex.Single

object OnDemandRepository {

    @JvmStatic
    fun getCategories(user: User): Single<ApiResponse<OnDemandCategories>> =
        service.categoryFetch(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "readOnDemandCategories",
            isApp = 1
        )

    /**
     * categoryId may be null and is forwarded as is.
     */
    @JvmStatic
    fun getVideos(user: User, categoryId: Int?): Single<ApiResponse<OnDemandVideos>> =
        service.videoFetch(
            email = user.dataNoArray.email,
            accessToken = user.dataNoArray.accessToken,
            function = "readOnDemandVideos",
            categoryId = categoryId,
            isApp = 1
        )

    /**
     * Declared after the functions but still set before either runs, since object initialization
     * finishes all property initializers before any member can be called.
     */
    private var service =
        NetworkService.Factory.createApiService(OnDemandApiService::class.java)
}
