/*
 * Tests UploadsRepository.uploadFileToS3 against the stub backend in both of its call forms: one
 * returns a value read with blockingGet, the other reports to an OnResultListener. Each test
 * writes temp files for a fresh account, uploads them, and then checks two things: the bytes
 * fetched back from the returned url, and the upload records the backend keeps for that account.
 * The companion's userOf builds the signed-in User from JSON, and ClientDocumentUploadWorkerTest
 * uses it as well.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.interfaces.UploadProgressInterface
import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.SignedUrlData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.NetworkService
import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubBackend
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UploadsRepositoryTest {

    /**
     * The token is set here, before the next field is initialised, because userOf copies
     * accessToken into the User when it is called.
     */
    private val account = TestBackend.newAccount().apply { accessToken = "token-$email" }
    private val user: User = userOf(account)
    /**
     * A getter, so every read sees the backend's records as they are at that moment, including
     * uploads made after construction.
     */
    private val uploads get() = TestBackend.backend.uploads.state(account).uploads

    /**
     * The name is passed as the temp file's suffix, so ".jpg" becomes the file's extension.
     */
    private fun file(name: String, bytes: ByteArray) = File.createTempFile("upload", name).apply { writeBytes(bytes) }

    @Test
    fun filesSentThroughSignedUrlsCanBeFetchedBack() {
        // The byte values wrap every 256, so a truncated or reordered fetch would not match the
        // file.
        val photo = file(".jpg", ByteArray(3000) { it.toByte() })
        val notes = file(".pdf", "notes".toByteArray())

        // Only the first component is used; its url is fetched back, and its upload_id is compared
        // with the backend's records.
        val (photoUrl, _) = UploadsRepository.uploadFileToS3(user, photo, "image/jpeg").blockingGet()
        val (notesUrl, _) = UploadsRepository.uploadFileToS3(user, notes, "application/pdf").blockingGet()

        assertArrayEquals(photo.readBytes(), URL(photoUrl.url).readBytes())
        assertArrayEquals("notes".toByteArray(), URL(notesUrl.url).readBytes())
        // The backend lists the uploads in call order, so the ids match photo first, then notes.
        assertEquals(listOf(photoUrl.upload_id, notesUrl.upload_id), uploads.map { it.id })
        assertEquals("application/pdf", uploads[1].contentType)
    }

    @Test
    fun theListenerFormReportsProgressAndTheUrlAndDeletesTheFile() {
        val photo = file(".png", ByteArray(20_000) { 7 })
        val progress = mutableListOf<Long>()
        // The factory is built only for its effect on progress reporting. Each callback records
        // bytesWritten under the same lock the final read uses, and checks that contentLength is
        // the whole 20,000 bytes.
        NetworkService.Factory(object : UploadProgressInterface {
            override fun setUploadValues(bytesWritten: Long, contentLength: Long) {
                synchronized(progress) { progress += bytesWritten; assertEquals(20_000L, contentLength) }
            }
        })
        val result = Listener()

        UploadsRepository.uploadFileToS3(user, photo, "png", "image/png", true, result)

        // The listener form returns nothing, so the test polls until onSuccess has stored the url.
        awaitMain { result.url != null }
        assertEquals(20_000, URL(result.url).readBytes().size)
        // The last progress report covers the full file, 20,000 of 20,000 bytes.
        assertEquals(20_000L, synchronized(progress) { progress.last() })
        assertFalse(photo.exists())
    }

    @Test
    fun aRefusedUploadIsCleanedUpInBothForms() {
        // A quota of 100 bytes refuses the 5,000-byte file in both forms.
        TestBackend.backend.uploads.state(account).quota = 100
        val big = file(".jpg", ByteArray(5000))
        val result = Listener()

        // runCatching keeps the error thrown by blockingGet so the test can check it without
        // failing there.
        val error = runCatching { UploadsRepository.uploadFileToS3(user, big, "image/jpeg").blockingGet() }
        UploadsRepository.uploadFileToS3(user, big, "jpg", "image/jpeg", false, result)

        assertTrue(error.isFailure)
        // Each form leaves one record, so there are two, and both must be marked cleaned before
        // the file is gone.
        awaitMain { result.failed && uploads.size == 2 && uploads.all { it.cleaned } && !big.exists() }
    }

    @Test
    fun aFileWithoutExtensionGetsNoSignedUrlAndNothingToClean() {
        // The .txt temp file is only used to find the temp directory; README, with no dot, is
        // written beside it.
        val noExt = File(file(".txt", ByteArray(0)).parent, "README").apply { writeText("no extension") }
        val result = Listener()

        assertTrue(runCatching { UploadsRepository.uploadFileToS3(user, noExt, "text/plain").blockingGet() }.isFailure)
        UploadsRepository.uploadFileToS3(user, noExt, "", "text/plain", false, result)

        awaitMain { result.failed }
        // Neither form created an upload record.
        assertTrue(uploads.isEmpty())
    }

    /**
     * The fields are volatile so that awaitMain's polling sees the writes made in the callbacks.
     */
    private class Listener : OnResultListener<SignedUrlData> {
        @Volatile var url: String? = null
        @Volatile var failed = false
        override fun onSuccess(data: SignedUrlData) { url = data.url }
        override fun onFailure() { failed = true }
    }

    /**
     * The JSON nests email and accessToken under dataNoArray, the object other tests read back as
     * user.dataNoArray.
     */
    companion object {
        /** The user the app stores on signing in, for an account whose token is already set. */
        fun userOf(account: StubBackend.Account): User = Gson().fromJson(
            """{"dataNoArray":{"email":"${account.email}","accessToken":"${account.accessToken}"}}""", User::class.java)
    }
}
