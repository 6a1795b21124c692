/*
 * Runs on Robolectric and checks MediaSharingUtil's sharing and URI copying against a signed-in
 * context that the test builds. Both share calls must start a chooser that wraps an ACTION_SEND
 * intent. Only the Twitter share names a package. The image, given as a file URI, must come out as
 * a readable content URI of the app's FileProvider, with read permission granted. resolveUri must
 * copy a content URI's bytes into a file with the right extension, and must throw IOException for
 * a provider that does not exist.
 */
package com.evberio.fitsw.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.signedInHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MediaSharingUtilTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own context and its own
     * record of started activities.
     */
    private val home = signedInHome().second.also { forgetFileProviderRoots() }

    private fun badge(name: String) = File(home.cacheDir, name).apply {
        // A 40 by 30 PNG; the width is checked again after the image is read back through the
        // shared URI.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun sent(): Intent {
        // nextStartedActivity removes the intent it returns, so each call to sent() takes the next
        // started activity.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun anImageIsSharedAsAPngThroughTheFileProviderToTheChooserOrANamedApp() {
        // join() waits for the share to finish, so its chooser has been started before sent()
        // reads it.
        runBlocking { MediaSharingUtil.shareImageGeneral(home, Uri.fromFile(badge("a.png")).toString(), "Level up!").join() }
        runBlocking { MediaSharingUtil.shareImageToTwitter(home, Uri.fromFile(badge("b.png")).toString(), "Tweet").join() }

        // The order in which the two activities started does not matter here. Sorting on "package
        // is null" puts false before true, so the Twitter intent, which has a package, comes
        // first.
        val (twitter, general) = listOf(sent(), sent()).sortedBy { it.`package` == null }
        assertEquals(Intent.ACTION_SEND, general.action)
        assertNull(general.`package`)
        assertEquals("Level up!", general.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(MediaSharingUtil.TWITTER_APP_PACKAGE, twitter.`package`)
        val stream = general.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evberio.fitsw.purebalancelifestyles.fileprovider", stream.authority)
        assertTrue(general.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val shared = home.contentResolver.openInputStream(stream)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(40, shared.width)
    }

    @Test
    fun resolveUriCopiesAContentUriToAFileNamedByItsType() {
        val doc = File(home.externalCacheDir, "form.pdf").apply { writeText("%PDF form") }
        // The content URI uses the same FileProvider authority that the share must produce.
        val uri = androidx.core.content.FileProvider.getUriForFile(home, "com.evberio.fitsw.purebalancelifestyles.fileprovider", doc)

        val copy = MediaSharingUtil.resolveUri(home, uri)

        assertEquals("pdf", copy.extension)
        assertArrayEquals(doc.readBytes(), copy.readBytes())
        // A content URI with an authority that no provider serves must fail with IOException, not
        // return a file.
        assertTrue(runCatching { MediaSharingUtil.resolveUri(home, Uri.parse("content://nobody/x")) }.exceptionOrNull() is IOException)
    }
}
