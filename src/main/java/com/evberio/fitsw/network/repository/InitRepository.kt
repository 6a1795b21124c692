/*
 * Forwards startup and menu requests for a user. Each function reads the email and access token
 * from user.dataNoArray and passes them, with a fixed action string, to the matching
 * InitApiService method, returning that method's Single unchanged.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.AndroidInitData
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.InitData
import com.evberio.fitsw.model.revamped.MenuDataClass
import com.evberio.fitsw.model.revamped.RefreshMenuStatus
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.InitApiService
import io.reactivex.Single

object InitRepository {

    private var service: InitApiService = NetworkService.Factory.createApiService(InitApiService::class.java)

    fun getInitData(user: User): Single<ApiResponse<InitData>> {
        return service.getInitData(user.dataNoArray.email, user.dataNoArray.accessToken, "getInitData")
    }

    /**
     * The caller-supplied version string is passed through unchanged after the action string.
     */
    fun getAndroidInitData(user: User, version: String): Single<ApiResponse<AndroidInitData>> {
        return service.getAndroidInitData(user.dataNoArray.email, user.dataNoArray.accessToken, "getAndroidInitData", version)
    }

    /**
     * The action string is "getMenu", not the function name.
     */
    fun getMenuData(user: User): Single<ApiResponse<MenuDataClass>> {
        return service.getMenuData(user.dataNoArray.email, user.dataNoArray.accessToken, "getMenu")
    }

    fun getMenuRefreshStatus(user: User): Single<ApiResponse<RefreshMenuStatus>> {
        return service.getMenuRefreshStatus(user.dataNoArray.email, user.dataNoArray.accessToken, "getMenuRefreshStatus")
    }

}
