package com.evberio.fitsw

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.mikepenz.materialdrawer.R as DrawerR

/**
 * The README's start (not one of the tests): starts the stub backend, opens the app from the
 * launcher under Robolectric and prints the text its screen shows. With -Demail=… -Dpassword=…
 * it then signs in with them and prints the next screen and its drawer's items. The backend holds the account
 * client@example.com / password.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint }}]")
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(activity: Activity) {
        println("=== ${activity.javaClass.simpleName} ===")
        visibleText(activity.window.decorView).filter { it.isNotBlank() }.forEach { println(it) }
    }

    @Test
    fun start() {
        TestBackend.backend.addAccount("client@example.com", "password", "client")
        println("Stub backend at ${TestBackend.backend.url()}")
        val login = TestBackend.launch().get()
        print(login)
        val email = System.getProperty("email") ?: return
        TestBackend.submitSignIn(login, email, System.getProperty("password") ?: "")
        awaitMain {
            shadowOf(login).peekNextStartedActivity() != null
                || login.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null
        }
        val next = shadowOf(login).nextStartedActivity
        if (next == null) {
            print(login)
            return
        }
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java, next).setup().get()
        awaitMain { home.findViewById<RecyclerView>(DrawerR.id.material_drawer_recycler_view)?.adapter?.itemCount ?: 0 > 1 }
        print(home)
        val drawer = home.findViewById<RecyclerView>(DrawerR.id.material_drawer_recycler_view).adapter as FastAdapter<*>
        println("Drawer: " + (0 until drawer.itemCount).mapNotNull { (drawer.getItem(it) as? Nameable<*>)?.name?.toString() }.joinToString())
    }
}
