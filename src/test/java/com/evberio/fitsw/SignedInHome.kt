package com.evberio.fitsw

import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubBackend

/** Signs a new account in through the form and opens the home screen that signing in starts. */
fun signedInHome(role: String = "client"): Pair<StubBackend.Account, HomeScreenActivity> {
    val account = TestBackend.newAccount(role)
    val login = TestBackend.launch().get()
    TestBackend.submitSignIn(login, account.email, account.password)
    awaitMain { shadowOf(login).peekNextStartedActivity() != null }
    return account to Robolectric.buildActivity(HomeScreenActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
}

/** FileProvider keeps each authority's roots for the process; each test has its own directories. */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
