/*
 * Tests the account settings screen, which openSetting reaches through the settings list.
 * submitCode turns the account-type switch on only if it is off, types a trainer code, presses the
 * change button and then drains the main looper, so that any dialog or snackbar from the click is
 * present. A valid code, once its confirmation dialog is accepted, makes the trainer a client of
 * the other trainer and starts the home screen again. Empty, own and unknown codes leave the role
 * and the saved user as they were. The cancel-account and beta rows open their screens.
 */
package com.evberio.fitsw.activity.settings

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.account.CancelAccountActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.fragment.app.ClientListFragment
import com.evberio.fitsw.fragment.messages.rows
import com.evberio.fitsw.shown
import com.evberio.fitsw.model.User
import com.evberio.fitsw.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsAccountActivityTest {

    private fun SettingsAccountActivity.submitCode(code: String) {
        // The switch is clicked only when unchecked, so calling submitCode again on the same
        // screen does not turn it back off.
        findViewById<android.view.View>(R.id.profile_switch_account_type).apply { if (!(this as android.widget.Checkable).isChecked) performClick() }
        findViewById<android.widget.EditText>(R.id.et_profile_trainer_id).setText(code)
        findViewById<android.view.View>(R.id.change_code_button).performClick()
        // Idling the main looper runs the work posted by the click, so the next assertion can see
        // its dialog or snackbar.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aTrainerBecomesAClientOfTheTrainerWhoseCodeItGives() {
        val trainer = TestBackend.newAccount("trainer")
        val newTrainer = TestBackend.newAccount("trainer")
        val screen = openSetting<SettingsAccountActivity>(trainer, R.string.account)

        screen.submitCode(newTrainer.userIdNumber)
        // The confirmation is accepted by finding the view that shows the OK string in the
        // dialog's view tree.
        ShadowDialog.getLatestDialog().window!!.decorView.withText(screen.getString(R.string.ok))!!.performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }

        val home: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(HomeScreenActivity::class.java.name, home.component!!.className)
        // The user in the Intent and the saved user both now have trainer "0". The other test
        // shows that an unchanged trainer account keeps "1".
        assertEquals("0", home.getParcelableExtra<User>("detail")!!.dataNoArray.trainer)
        assertEquals("0", PrefManager.getInstance(screen).user.dataNoArray.trainer)
        assertEquals("client", trainer.role)
        // The trainer whose code it gave has the account among the clients.
        PrefManager.getInstance(screen).clearUser()
        val theirs = TestBackend.openHome(newTrainer)
        // Waits until the client list on the other trainer's home has a row that shows the first
        // account's email.
        awaitMain { (theirs.shown as? ClientListFragment)?.view?.findViewById<RecyclerView>(R.id.rvClients)?.rows().orEmpty().any { it.withText(trainer.email) != null } }
    }

    @Test
    fun anEmptyOwnOrUnknownCodeChangesNothing() {
        val trainer = TestBackend.newAccount("trainer")
        val client = TestBackend.newAccount("client")
        val screen = openSetting<SettingsAccountActivity>(trainer, R.string.account)

        screen.submitCode("")
        // An empty code gives the invalid-code snackbar.
        assertEquals(screen.getString(R.string.invalid_trainer_code), snackbarText(screen))

        screen.submitCode(trainer.userIdNumber)
        // The account's own code gives a dialog whose message says it cannot be used.
        assertEquals(screen.getString(R.string.cannot_use_own_id), ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.message).text.toString())

        screen.submitCode(client.userIdNumber)
        ShadowDialog.getLatestDialog().window!!.decorView.withText(screen.getString(R.string.ok))!!.performClick()
        // An unknown code still asks for confirmation first; after that, the backend's refusal
        // text is shown in a snackbar.
        awaitMain { snackbarText(screen) == "No trainer has this code." }
        // No activity is started, and the role and the saved trainer value stay as they were.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals("trainer", trainer.role)
        assertEquals("1", PrefManager.getInstance(screen).user.dataNoArray.trainer)
    }

    @Test
    fun cancelAccountShowsTheAccountAndBetaOpensTheTestingPage() {
        val trainer = TestBackend.newAccount("trainer")
        val screen = openSetting<SettingsAccountActivity>(trainer, R.string.account)

        screen.findViewById<android.view.View>(R.id.tv_cancel_account_text).performClick()
        // The cancel screen is built from the started Intent and shows the account's email.
        val cancel = Robolectric.buildActivity(CancelAccountActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(trainer.email, cancel.findViewById<android.widget.TextView>(R.id.tvCancelAccountUser).text.toString())

        screen.findViewById<android.view.View>(R.id.fitsw_beta_text).performClick()
        val beta = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, beta.action)
        // The beta row opens the app's testing page through an ACTION_VIEW Intent.
        assertEquals("https://play.google.com/apps/testing/com.evberio.fitsw", beta.dataString)
    }
}
