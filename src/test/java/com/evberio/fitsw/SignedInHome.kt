package com.evberio.fitsw

import android.os.Looper
import android.view.View.MeasureSpec
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.mikepenz.fastadapter.FastAdapter
import org.robolectric.Shadows.shadowOf
import stubserver.StubBackend

/** Signs a new account in through the form and opens the home screen that signing in starts. */
fun signedInHome(role: String = "client"): Pair<StubBackend.Account, HomeScreenActivity> =
    TestBackend.newAccount(role).let { it to TestBackend.openHome(it) }

/** FileProvider keeps each authority's roots for the process; each test has its own directories. */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Taps the drawer's rows of the items in turn, as the user does (a group's row shows its items). */
fun HomeScreenActivity.tapDrawer(vararg ids: Long): HomeScreenActivity {
    val list = findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view)
    for (id in ids) {
        val adapter = list.adapter as FastAdapter<*>
        val position = (0 until adapter.itemCount).first { adapter.getItem(it)!!.identifier == id }
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    return this
}

/** The screen the home screen shows now. */
val HomeScreenActivity.shown: Fragment?
    get() = supportFragmentManager.apply { executePendingTransactions() }.findFragmentById(R.id.fragment_container)
