package com.evberio.fitsw.view

import com.evberio.fitsw.model.GetOkToAddData

/** A screen that asks whether the account's plan allows one more event. */
interface IGetOkToAddView {
    fun onValidLimit(ok_data: GetOkToAddData?)
    fun onInvalidLimit(message: String?)
    fun showProgress()
    fun hideProgress()
    fun onError(error: String?)
    fun noInternetConnection(message: String?)
}
