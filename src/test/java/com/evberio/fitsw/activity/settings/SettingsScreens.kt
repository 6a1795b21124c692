package com.evberio.fitsw.activity.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.fragment.app.SettingsFragment
import com.evberio.fitsw.utils.PrefManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubBackend

/**
 * Signs the account in, opens the home screen the sign-in form starts, shows SettingsFragment
 * there, taps the row titled [title] and starts the screen that the tap asked for.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> openSetting(account: StubBackend.Account, title: Int): T {
    val home = openHome(account)
    home.replaceFragment(SettingsFragment.newInstance(PrefManager.getInstance(home).user), home.getString(R.string.settings))
    awaitMain { home.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null }
    val list = home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView() as ListView
    val row = (0 until list.adapter.count).first { list.adapter.getItem(it) == home.getString(title) }
    list.performItemClick(list.getChildAt(row), row, row.toLong())
    val intent = shadowOf(home).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

/** The view under root that shows exactly this text. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

fun snackbarText(activity: Activity): String? =
    activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
