/*
 * Shows the GIF dialog over a home screen and checks that the image view's Glide request names the
 * given URL and that a tap on the dialog's view dismisses it.
 */
package com.evberio.fitsw.fragment.app

import android.widget.ImageView
import com.bumptech.glide.request.Request
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.openHome
import com.evberio.fitsw.TestBackend.awaitMain
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifDialogFragmentTest {

    @Test
    fun theDialogLoadsItsGifAndATapClosesIt() {
        val home = openHome(TestBackend.newAccount())
        val url = "https://cdn.app.example/assets/img/badges/HighFive.gif"
        val dialog = GifDialogFragment.newInstance(url)
        dialog.show(home.supportFragmentManager, "gif_dialog_fragment")
        awaitMain { dialog.isResumed }

        val gif = dialog.requireView().findViewById<ImageView>(R.id.ivGif)
        // Glide keeps the request for a view target under this tag; the assertion relies on its
        // string form containing the loaded URL, and prints that string if it fails.
        val request = gif.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
        assertTrue(request.toString(), request.toString().contains(url))

        dialog.requireView().performClick()
        // Dismissal is asynchronous, so the test waits until the tag no longer resolves to a
        // fragment.
        awaitMain { home.supportFragmentManager.findFragmentByTag("gif_dialog_fragment") == null }
    }
}
