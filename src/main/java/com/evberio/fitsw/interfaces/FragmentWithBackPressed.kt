package com.evberio.fitsw.interfaces

/** A fragment that may handle the back button itself; true when it did. */
interface FragmentWithBackPressed {
    fun onBackPressed(): Boolean
}
