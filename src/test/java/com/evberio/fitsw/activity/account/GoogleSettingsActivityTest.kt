/*
 * Checks the Google settings screen against the stub backend's per-account fit permission map.
 * Each test seeds the map before opening the screen through its settings row, clicks switches and
 * waits with awaitMain until the map shows the change, because the backend answers on other
 * threads. The test keeps the map from state(account) and polls it, so it relies on the backend
 * writing into that same map. The first test covers single switches and the purge dialog; the
 * second covers the all-data switch locking and restoring the others.
 */
package com.evberio.fitsw.activity.account

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.settings.openSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubBackend

@RunWith(RobolectricTestRunner::class)
class GoogleSettingsActivityTest {

    /** Opens the screen from its row of the settings list. */
    private fun open(account: StubBackend.Account): GoogleSettingsActivity = openSetting(account, R.string.google_settings)

    /**
     * The six per-type switches that the all-data switch governs; the second test checks their
     * alpha, checked and clickable state together.
     */
    private val individual = listOf(R.id.switchActivity, R.id.switchBodyFat, R.id.switchCalories, R.id.switchHeartRate, R.id.switchSteps, R.id.switchWeight)

    @Test
    fun switchesShowAndSendWhatIsSharedAndPurgeDeletesTheData() {
        val account = TestBackend.newAccount()
        val fit = TestBackend.backend.help.state(account).fitPermissions
        // Weight is turned off before the screen opens, so its first load must show it unchecked,
        // while steps is left as the backend has it.
        fit["weight"] = 0
        val activity = open(account)
        val steps = activity.findViewById<SwitchCompat>(R.id.switchSteps)
        // The switches are set only after the backend's reply, so the wait on steps comes first
        // and the weight check after it sees the loaded state.
        awaitMain { steps.isChecked }
        assertFalse(activity.findViewById<SwitchCompat>(R.id.switchWeight).isChecked)

        steps.performClick()
        // A click sends the new value: steps goes from shared to 0, and weight below from 0 to 1.
        awaitMain { fit["steps"] == 0 }
        activity.findViewById<SwitchCompat>(R.id.switchWeight).performClick()
        awaitMain { fit["weight"] == 1 }

        // Purging asks for confirmation in an AlertDialog; its positive button confirms.
        activity.findViewById<android.view.View>(R.id.btnPurgeFitData).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The backend counts one purge and also records all_data as 0.
        awaitMain { TestBackend.backend.help.state(account).fitDataPurges == 1 && fit["all_data"] == 0 }
    }

    @Test
    fun allDataOffDimsTheOtherSwitchesAndOnRestoresThem() {
        val account = TestBackend.newAccount()
        val fit = TestBackend.backend.help.state(account).fitPermissions
        fit["all_data"] = 0
        val activity = open(account)
        val switches = individual.map { activity.findViewById<SwitchCompat>(it) }
        // A dimmed alpha of .35 on every switch shows the reply with all_data 0 has been applied;
        // until then the alpha check would not hold.
        awaitMain { switches.all { it.alpha == .35f } }
        assertTrue(switches.none { it.isChecked || it.isClickable })

        activity.findViewById<SwitchCompat>(R.id.switchAllFitData).performClick()
        awaitMain { fit["all_data"] == 1 }
        assertTrue(switches.all { it.alpha == 1f && it.isClickable })

        // Turning all data off again dims and unchecks the switches on screen, but the steps entry
        // stays 1 in the backend.
        activity.findViewById<SwitchCompat>(R.id.switchAllFitData).performClick()
        awaitMain { fit["all_data"] == 0 }
        assertTrue(switches.all { it.alpha == .35f && !it.isChecked })
        assertEquals(1, fit["steps"])
    }
}
