package com.evberio.fitsw.model.revamped

/** refresh is true when the backend's menu for the user changed since the app last fetched it. */
data class RefreshMenuStatus(val refresh: Boolean?)
