package com.evberio.fitsw

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.utils.PrefManager
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubBackend
import java.util.UUID

/** The stub backend of the tests: one per test run, on a free loopback port, set as the app's base URL. */
object TestBackend {

    val backend: StubBackend by lazy {
        StubBackend(0).start().also { System.setProperty("fitsw.base_url", it.url()) }
    }

    fun newAccount(role: String = "client"): StubBackend.Account =
        backend.addAccount("user-${UUID.randomUUID()}@example.com", "secret-pass", role)

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Opens the app the way the launcher does. */
    @Suppress("UNCHECKED_CAST")
    fun launch(): ActivityController<Activity> {
        backend
        // Each test has a new Application, but lifecycle keeps the first one in its view model factory.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // as the device starts the manifest's providers
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** Types into the sign-in form and taps the sign-in button. */
    fun submitSignIn(activity: Activity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.et_login).setText(email)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        activity.findViewById<android.view.View>(R.id.bt_login).performClick()
    }

    /**
     * Signs the account in through the form and opens the home screen it leads to, with its secret
     * key stored and its drawer built (a trainer's or a gym's first section shown).
     */
    fun openHome(account: StubBackend.Account): HomeScreenActivity {
        val login = launch().get()
        submitSignIn(login, account.email, account.password)
        awaitMain { shadowOf(login).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        awaitMain { PrefManager.getInstance(home).secretKey != null && home.findViewById<View>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view) != null }
        return home
    }
}
