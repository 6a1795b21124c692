/*
 * Runs ClientDocumentUploadWorker the way WorkManager would and checks what the stub backend
 * recorded. The run helper writes a PDF under the external cache, wraps it in a FileProvider Uri
 * and builds the input with getNecessaryInput. It then creates the worker by class name through
 * the default factory and waits for startWork's result. The tests compare the worker's output url
 * with the client profile entry it set, the profile updates it sent, and the uploads left when no
 * client id is given. The init stores the trainer's User in PrefManager before any run.
 */
package com.evberio.fitsw.service

import android.content.Context
import androidx.core.content.FileProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.forgetFileProviderRoots
import com.evberio.fitsw.network.repository.UploadsRepositoryTest.Companion.userOf
import com.evberio.fitsw.utils.PrefManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClientDocumentUploadWorkerTest {

    /**
     * The Robolectric application serves as the worker's context and as the FileProvider context.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val account = TestBackend.newAccount("trainer").apply { accessToken = "token-$email" }
    /**
     * The state is read after the runs, so the assertions see the profiles, updates and uploads
     * those runs recorded.
     */
    private val state = TestBackend.backend.uploads.state(account)

    init {
        // Called before saveUser and before any Uri is built by run.
        forgetFileProviderRoots()
        PrefManager.getInstance(context).saveUser(userOf(account))
    }

    /** Runs the worker as WorkManager does: made by the default factory from its class name, then started. */
    private fun run(clientId: String?, type: String, bytes: ByteArray, oldPath: String? = null): ListenableWorker.Result {
        // A random UUID in the name keeps two runs within one test from overwriting each other's
        // file.
        val file = File(context.externalCacheDir, "doc-${UUID.randomUUID()}.pdf").apply { writeBytes(bytes) }
        // The authority must match a provider the app declares, or getUriForFile throws; the
        // worker receives the Uri only as a string.
        val uri = FileProvider.getUriForFile(context, "com.evberio.fitsw.purebalancelifestyles.fileprovider", file)
        val input = Data.Builder().putAll(ClientDocumentUploadWorker.getNecessaryInput(uri.toString(), clientId, type, oldPath)).build()
        val executor = Executors.newSingleThreadExecutor()
        // The one single-thread executor serves as both the background executor and the task
        // executor. The run attempt is 0 and there are no tags. The progress and foreground
        // updaters return already-completed futures, so the worker never waits on them.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() })
        // The default factory builds the worker from its class name as WorkManager does; !! fails
        // the test if it returns null.
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(context, ClientDocumentUploadWorker::class.java.name, params)!!
        // get throws after 10 seconds, which fails the test instead of hanging it.
        return worker.startWork().get(10, TimeUnit.SECONDS)
    }

    /**
     * A future already completed with null, the value a Void future carries.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    @Test
    fun documentsAreUploadedAndSetOnTheClientsProfile() {
        // The document types "new_par_q" and "new_contract" end up under the profile keys "par_q"
        // and "contract", as the asserts below show.
        val parQ = run("17", "new_par_q", "par-q form".toByteArray())
        val contract = run("17", "new_contract", "signed contract".toByteArray(), oldPath = "old/contract.pdf")

        val profile = state.clientProfiles["17"]!!
        // The cast fails the test if the run returned a Failure; the output url must be the one
        // set on the profile.
        assertEquals(profile["par_q"], (parQ as ListenableWorker.Result.Success).outputData.getString("url"))
        assertEquals(profile["contract"], (contract as ListenableWorker.Result.Success).outputData.getString("url"))
        assertArrayEquals("signed contract".toByteArray(), URL(profile["contract"]).readBytes())
        // Both profile updates carried "1" for using_s3.
        assertEquals(listOf("1", "1"), state.profileUpdates.map { it["using_s3"] })
        // Only the second run passed an old path, and it is sent as old_contract in that update.
        assertEquals("old/contract.pdf", state.profileUpdates[1]["old_contract"])
    }

    @Test
    fun withoutAClientTheUploadIsNotSetOnAnyProfile() {
        // Without a client id the run fails, yet the file was still uploaded once, and no profile
        // was changed.
        assertTrue(run(null, "new_par_q", "form".toByteArray()) is ListenableWorker.Result.Failure)
        assertEquals(1, state.uploads.size)
        assertTrue(state.profileUpdates.isEmpty())
    }
}
