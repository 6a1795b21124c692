/*
 * Records microphone audio as AAC in an MP4 file with a random UUID name in the app cache
 * directory. Call startRecording first, then stopRecording to finish and get the file.
 * purgeRecording deletes that file and leaves recordedFile pointing at its path.
 */
package com.evberio.fitsw.utils

import android.media.MediaRecorder
import android.util.Log
import com.evberio.fitsw.application.FitswApplication
import java.io.File
import java.io.IOException
import java.util.UUID

class AudioRecordHelper {
    private val TAG: String = "AudioRecordHelper"
    private var recordedFile: File? = null
    private var recorder: MediaRecorder? = null

    fun startRecording(){
        val uuid = UUID.randomUUID().toString()
        recordedFile = File(FitswApplication.getContext().cacheDir.path + "/" + uuid + ".mp4")

        recorder = MediaRecorder()
        // MediaRecorder needs source, then format, then output file and encoder, all before
        // prepare(); a different order puts it in an illegal state.
        recorder!!.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(recordedFile!!.absolutePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            try {
                prepare()
            } catch (e: IOException) {
                Log.e(TAG, "prepare() failed")
                // An unprepared recorder can't start; stopRecording then finds no recording.
                release()
                recorder = null
                return
            }
            start()
        }
    }

    fun stopRecording(): File{
        recorder?.apply {
            // Skipped when no recording is running, so calling this twice, or after a failed
            // start, only returns the file check.
            stop()
            release()
            recorder = null
        }
        recordedFile?.apply {
            if(exists()){
                return this
            }
        }
        // Reached when nothing was written; a non-null File is still returned, so callers must
        // check it themselves.
        return File("")
    }

    fun purgeRecording(){
        recordedFile?.apply {
            if(exists()){
                delete()
            }
        }
    }
}
