/*
 * Tests AudioRecordHelper with Robolectric's ShadowMediaRecorder standing in for the device
 * recorder. The helper's private recorder field is read by reflection to check the shadow's state,
 * encoder and output path. Bytes are written to that path to stand for what was recorded, since
 * the shadow writes nothing itself. A memo left empty, or one whose prepare fails under the
 * BusyMicrophone shadow, must come back from stopRecording with an empty path and no crash.
 */
package com.evberio.fitsw.utils

import android.media.MediaRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioRecordHelperTest {

    /**
     * Reads the private field named "recorder" by reflection, so renaming that field breaks these
     * tests; it is read again after each startRecording.
     */
    private fun AudioRecordHelper.recorder() =
        shadowOf(AudioRecordHelper::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(this) as MediaRecorder)

    @Test
    fun eachMemoIsRecordedAsAacInItsOwnFileThatStopHandsBack() {
        val helper = AudioRecordHelper()
        // Two memos in a row from one helper, each returning its output path.
        val paths = (1..2).map {
            helper.startRecording()
            val shadow = helper.recorder()
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
            assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.audioEncoder)
            // The shadow writes nothing, and an empty output comes back as an empty path, so bytes
            // are written here first.
            File(shadow.outputPath).writeBytes(ByteArray(64)) // what the microphone gave
            assertEquals(shadow.outputPath, helper.stopRecording().path)
            shadow.outputPath
        }
        // Each recording gets its own output file.
        assertNotEquals(paths[0], paths[1])
        helper.purgeRecording()
        // Purging deletes the file of the last memo.
        assertFalse(File(paths[1]).exists())
    }

    /** A microphone another app holds: prepare fails, and start without it fails as on a device. */
    @Implements(MediaRecorder::class)
    class BusyMicrophone : ShadowMediaRecorder() {
        /**
         * Every prepare fails, so the recorder never reaches STATE_PREPARED.
         */
        @Implementation
        public override fun prepare(): Unit = throw IOException("microphone busy")

        @Implementation
        public override fun start() {
            // A start after a failed prepare throws IllegalStateException here, as it would on a
            // device; the test below passes only if the helper does not let that exception escape.
            check(state == STATE_PREPARED) { "start called in state $state" }
            super.start()
        }
    }

    @Test
    fun aMemoWithNothingRecordedIsNoFile() {
        val helper = AudioRecordHelper()
        helper.startRecording()
        // Nothing was written to the output file, so stopRecording hands back an empty path.
        assertEquals("", helper.stopRecording().path)
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aBusyMicrophoneRecordsNothingAndDoesNotCrash() {
        val helper = AudioRecordHelper()
        helper.startRecording()
        // With prepare failing, the memo is still stopped and returns an empty path.
        assertEquals("", helper.stopRecording().path)
    }
}
