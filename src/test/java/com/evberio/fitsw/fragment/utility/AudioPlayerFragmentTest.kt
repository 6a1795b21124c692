/*
 * Checks the audio player fragment under Robolectric with ShadowMediaPlayer. Each test opens the
 * player in a signed-in home activity, then drives it through its buttons and the virtual
 * main-looper clock. Memo files get a registered duration so the shadow player can prepare them. A
 * stream URL with no registered media and an empty source are shown to leave the player at zero.
 * The tests also take the activity through a background round trip and a fragment replacement, to
 * check that playback resumes and that the player is released.
 */
package com.evberio.fitsw.fragment.utility

import android.net.Uri
import android.os.Looper
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.signedInHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerFragmentTest {

    /**
     * A fresh signed-in home for each test, since JUnit creates a new instance for each test
     * method.
     */
    private val home = signedInHome().second

    /** Opens the player the way the chat does: a memo file or a message's stream URL. */
    private fun open(player: AudioPlayerFragment): AudioPlayerFragment {
        home.replaceFragment(player, "Audio")
        awaitMain { player.isResumed }
        return player
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, which moves the
     * shadow player's position and the player's labels.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the player on a memo file that plays for the given time. */
    private fun openMemo(ms: Int): AudioPlayerFragment {
        // The bytes are never played; the duration comes from MediaInfo (duration, then a
        // preparation delay of 0), registered under both the plain path and its file URI so the
        // shadow knows it whichever form reaches setDataSource.
        val memo = File(home.cacheDir, "memo.mp4").apply { writeBytes(ByteArray(16)) }
        val info = ShadowMediaPlayer.MediaInfo(ms, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.path), info)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(memo).toString()), info)
        return open(AudioPlayerFragment.newInstance(null, memo.path))
    }

    @Test
    fun aMemoPlaysWithMinuteSecondLabelsAndSkipsOneSecond() {
        val player = openMemo(125_000)

        player.binding.btnPlay.performClick()
        // 125,000 ms is 125 seconds, so the end label reads "02:05"; after 2,500 ms the start
        // label shows "00:02", whole seconds only.
        assertEquals(125_000, player.binding.seekBar.max)
        idle(2_500)
        assertEquals("02:05", player.binding.txtEndTime.text.toString())
        assertEquals("00:02", player.binding.txtStartTime.text.toString())

        player.binding.btnPause.performClick()
        idle(200)
        val at = player.mediaPlayer.currentPosition
        player.binding.btnForward.performClick()
        idle(200)
        // Forward and backward each move the paused position by 1,000 ms.
        assertEquals(at + 1000, player.mediaPlayer.currentPosition)
        player.binding.btnBackward.performClick()
        idle(200)
        assertEquals(at, player.mediaPlayer.currentPosition)
    }

    @Test
    fun aMemoPlaysOnAfterTheAppWasInTheBackgroundAndIsReleasedWhenClosed() {
        val player = openMemo(60_000)
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE) // as on a device
        player.binding.btnPlay.performClick()
        idle(1_000)

        InstrumentationRegistry.getInstrumentation().apply {
            // Takes the home activity through pause, stop, restart, start and resume without
            // destroying it, as when the app comes back from the background.
            callActivityOnPause(home); callActivityOnStop(home); callActivityOnRestart(home); callActivityOnStart(home); callActivityOnResume(home)
        }
        player.binding.btnPlay.performClick()
        assertTrue(player.mediaPlayer.isPlaying)

        home.replaceFragment(androidx.fragment.app.Fragment(), "Other")
        awaitMain { player.view == null }
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).state)
    }

    @Test
    fun aStreamThatCannotBeOpenedLeavesThePlayerIdle() {
        val player = open(AudioPlayerFragment.newInstance("http://localhost/missing.mp4", null))
        player.binding.btnPlay.performClick()
        assertEquals("00:00", player.binding.txtEndTime.text.toString())
    }

    @Test
    fun withNoSourceNothingPlaysAndLeavingStillTellsTheChat() {
        var dismissed = 0
        val player = open(AudioPlayerFragment.newInstance("", null).setOnDismissListener { dismissed++ })

        player.binding.btnPlay.performClick()
        assertEquals("00:00", player.binding.txtEndTime.text.toString())
        home.replaceFragment(androidx.fragment.app.Fragment(), "Other")
        awaitMain { dismissed == 1 }
        // pausePlaying called after the view is gone does not fail, and the dismiss listener is
        // not called a second time.
        player.pausePlaying()
        assertFalse(player.isVisible)
        assertTrue(dismissed == 1)
    }
}
