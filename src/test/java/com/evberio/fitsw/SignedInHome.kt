package com.evberio.fitsw

import com.evberio.fitsw.activity.base.HomeScreenActivity
import stubserver.StubBackend

/** Signs a new account in through the form and opens the home screen that signing in starts. */
fun signedInHome(role: String = "client"): Pair<StubBackend.Account, HomeScreenActivity> =
    TestBackend.newAccount(role).let { it to TestBackend.openHome(it) }

/** FileProvider keeps each authority's roots for the process; each test has its own directories. */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
