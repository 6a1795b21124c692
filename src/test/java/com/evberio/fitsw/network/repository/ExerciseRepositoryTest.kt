/*
 * Calls ExerciseRepository directly against the stub backend with a trainer account whose access
 * token is set, blocks on each Single, and checks both the response and the backend's stored
 * exercise rows.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.network.repository.UploadsRepositoryTest.Companion.userOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExerciseRepositoryTest {

    private val account = TestBackend.newAccount("trainer").apply { accessToken = "token-$email" }
    private val user = userOf(account)
    /**
     * A getter, so each read fetches the account's current program state.
     */
    private val stored get() = TestBackend.backend.programs.state(account)

    /**
     * With an id only that exercise is listed; without one, the whole library is listed.
     */
    private fun names(id: Int? = null) = ExerciseRepository.getLibraryExercises(user, id).blockingGet().data.exercises!!.map { it.name }

    @Test
    fun exercisesAreCreatedListedUpdatedAndDeletedAndDemoVideosCounted() {
        val squat = ExerciseRepository.createExercise(user, "Squat", "3", "1", arrayListOf(4), null, "Deep", null, "squat.mp4", null, null, null).blockingGet().data
        val lunge = ExerciseRepository.createExercise(user, "Lunge", "3", "2", null, "https://video.example/lunge", null, null, null, null, null, null).blockingGet().data
        assertEquals(listOf("Squat", "Lunge"), names())
        // Only the squat passes a demo video file name, the lunge passes a link instead, and one
        // video upload remains afterwards.
        assertEquals(1, ExerciseRepository.getRemainingVideos(user).blockingGet().data.remaining_videos)

        ExerciseRepository.updateExercise(user, "Back squat", squat.id!!, "3", "1", null, null, "Deep", null, null, true, false, null, null, null).blockingGet()
        assertEquals(listOf("Back squat"), names(squat.id))
        assertNull(stored.exercises[0]["demo_video"])
        assertNull(stored.exercises[0]["using_signed_urls"])

        ExerciseRepository.deleteExercise(user, lunge.id!!).blockingGet()
        assertEquals(listOf("Back squat"), names())
    }

    @Test
    fun aDemoVideoBeyondTheRemainingOnesIsRefused() {
        stored.remainingDemoVideos = 0
        // With no demo videos left, creating an exercise with a video file name is refused.
        val answer = ExerciseRepository.createExercise(user, "Plank", "5", "1", null, null, null, null, "plank.mp4", null, null, null).blockingGet()
        assertEquals("0", answer.success)
        assertEquals(0, stored.exercises.size)
    }
}
