/*
 * The request a screen makes to learn whether it may add another event.
 */
package com.evberio.fitsw.presenters

import com.evberio.fitsw.model.User

interface IGetOkToAddPresenter {
    fun getOkToAdd(user: User?, type: String)
}
