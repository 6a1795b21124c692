/*
 * Robolectric tests of the progress pictures screen, run against the stub backend. Each test seeds
 * one picture in the backend's progress state, opens the list from the drawer and then drives the
 * add screen or the detail screen started from it. The backend maps are read afterwards to check
 * the upload, caption edits and deletion. The add screen's upload button depends on the account
 * being in the calendar's paid set.
 */
package com.evberio.fitsw.activity.progress

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.tapDrawer
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.picture.NewPictureActivity
import com.evberio.fitsw.activity.picture.PictureDetailActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.activity.settings.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PicturesTest {

    /**
     * With no menu set, the account gets the menu the app builds itself, which the drawer taps
     * below rely on.
     */
    private val account = TestBackend.newAccount("client").apply { menu = null }
    /**
     * A getter, so each read sees the backend's current list rather than a copy taken at
     * construction.
     */
    private val pictures get() = TestBackend.backend.progress.state(account).pictures

    /** The pictures screen opened from the drawer's photos section, with one picture from March 1st. */
    private fun picturesScreen(caption: String? = "Start"): Pair<HomeScreenActivity, LinearLayout> {
        val home = TestBackend.openHome(account)
        // The map's caption may be null, which the second test uses to check that a caption given
        // to a picture with none is saved.
        pictures += mutableMapOf("pictureID" to "900", "pictureName" to "front.jpg", "url" to TestBackend.backend.url() + "uploads/none.jpg",
            "shortDate" to "2024-03-01", "caption" to caption, "clientId" to account.userIdNumber)
        home.tapDrawer(43).tapDrawer(21)
        // The single seeded picture lays out as two children of the list, and waiting for both
        // means the load has finished.
        awaitMain { home.findViewById<LinearLayout>(R.id.picturesLL)?.childCount == 2 }
        return home to home.findViewById(R.id.picturesLL)
    }

    private fun detail(home: Activity, list: LinearLayout, row: Int): PictureDetailActivity {
        // Row indexes are list children, so with one picture its detail opens from child 1.
        list.getChildAt(row).performClick()
        return Robolectric.buildActivity(PictureDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun addAPictureFromTheGalleryThenEditItsCaption() {
        // Marking the account as paid is what enables the add screen's upload button, as the
        // plan-check test shows.
        TestBackend.backend.calendar.paid += account.email
        val (home, list) = picturesScreen()
        home.findViewById<View>(R.id.btnAddPicture).performClick()
        val add = Robolectric.buildActivity(NewPictureActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        awaitMain { add.findViewById<View>(R.id.btnUpload).isEnabled }
        add.findViewById<View>(R.id.btnSelectPicture).performClick()
        // The chooser's second item starts an activity for result, which is then answered with a
        // file Uri holding four known bytes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val photo = File(add.cacheDir, "side.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        add.findViewById<EditText>(R.id.etDate).setText("2024-03-08")
        add.findViewById<EditText>(R.id.etCaption).setText("Week 1")
        add.findViewById<View>(R.id.btnUpload).performClick()
        awaitMain { add.isFinishing }
        // The new picture is appended, so it is last in the backend list, while the seeded one
        // stays first.
        val added = pictures.last()
        assertEquals(listOf("2024-03-08", "Week 1", account.userIdNumber), listOf(added["shortDate"], added["caption"], added["clientId"]))
        // The uploaded bytes must match the file that was picked.
        assertTrue(TestBackend.backend.uploads.state(account).uploads.any { it.bytes.contentEquals(byteArrayOf(1, 2, 3, 4)) })

        // Resuming the fragment reloads the list: two pictures give four children, the new date at
        // the top and the seeded "Start" picture at child 3.
        home.supportFragmentManager.fragments.first().onResume()
        awaitMain { list.childCount == 4 }
        assertTrue(list.getChildAt(0).withText("2024-03-08") != null && list.getChildAt(3).withText("Start") != null)
        val detail = detail(home, list, 3)
        detail.findViewById<EditText>(R.id.etCaption).setText("Day one")
        detail.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { detail.isFinishing }
        // The detail screen finishes with a result whose action is checked here, and the edit
        // reaches the first (seeded) picture.
        assertEquals("com.fitsw.progress", shadowOf(detail).resultIntent.action)
        assertEquals("Day one", pictures.first()["caption"])
    }

    @Test
    fun aCaptionGivenToAPictureWithNoneIsSaved() {
        val (home, list) = picturesScreen(caption = null)
        val detail = detail(home, list, 1)
        detail.findViewById<EditText>(R.id.etCaption).setText("Start")
        detail.findViewById<View>(R.id.btnSave).performClick()
        awaitMain { detail.isFinishing }
        assertEquals("Start", pictures.first()["caption"])
    }

    @Test
    fun thePlanCheckRefusesAnUnpaidAccountWhoseUploadStaysOff() {
        val (home, _) = picturesScreen()
        home.findViewById<View>(R.id.btnAddPicture).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // The same intent is used twice: unpaid, the screen shows the refusal and keeps upload
        // off; once paid, a fresh screen enables upload with no snackbar.
        val unpaid = Robolectric.buildActivity(NewPictureActivity::class.java, intent).setup().get()
        awaitMain { snackbarText(unpaid) == "Your plan does not allow more pictures." }
        assertFalse(unpaid.findViewById<View>(R.id.btnUpload).isEnabled)
        TestBackend.backend.calendar.paid += account.email
        val paid = Robolectric.buildActivity(NewPictureActivity::class.java, intent).setup().get()
        awaitMain { paid.findViewById<View>(R.id.btnUpload).isEnabled }
        assertEquals(null, snackbarText(paid))
    }

    @Test
    fun deleteAfterConfirmingAndAnUnchangedPictureClosesWithoutACall() {
        val (home, list) = picturesScreen()
        // The backend caption changes after the list loaded, so the detail still holds "Start";
        // saving "Start" again counts as unchanged and finishes at once, and the backend keeps the
        // other caption, showing no call was made.
        pictures.first()["caption"] = "Changed elsewhere"
        val unchanged = detail(home, list, 1)
        unchanged.findViewById<EditText>(R.id.etCaption).setText("Start")
        unchanged.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(unchanged.isFinishing)
        assertEquals("Changed elsewhere", pictures.first()["caption"])

        val detail = detail(home, list, 1)
        detail.findViewById<View>(R.id.btnDelete).performClick()
        // Delete first asks for confirmation, so the picture is still there until OK is pressed.
        assertTrue(pictures.isNotEmpty())
        (ShadowAlertDialog.getLatestDialog() as android.app.Dialog).window!!.decorView.withText(detail.getString(R.string.ok))!!.performClick()
        awaitMain { detail.isFinishing }
        assertTrue(pictures.isEmpty())
        home.supportFragmentManager.fragments.first().onResume()
        // After a reload with no pictures the list is empty and the alternate message is shown
        // instead.
        awaitMain { list.childCount == 0 && home.findViewById<View>(R.id.tvAlternateMessage).visibility == View.VISIBLE }
    }
}
