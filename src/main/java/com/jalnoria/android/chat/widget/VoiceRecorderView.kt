/*
 * Records hold-to-talk voice notes. Touch events call startRecording and stopRecording. The
 * recorder, file and startedAt fields hold the running recording, and a non-null recorder means
 * one is in progress. A delayed runnable stops the recording at the limit. On every stop the
 * listener gets onRecordEnded first, then onRecordFinished only when the file is kept; discarded
 * files are deleted.
 */
package com.jalnoria.android.chat.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import java.io.File

/**
 * The hold-to-talk bar of a conversation: pressing it records from the microphone into a file
 * under the cache, releasing it hands the file to [listener]; sliding up out of the bar and
 * releasing cancels. A recording shorter than [MIN_DURATION_MS] is dropped, one reaching
 * [MAX_DURATION_MS] stops and is handed on by itself.
 */
class VoiceRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * onRecordStarted and onRecordEnded default to doing nothing, so only onRecordFinished must be
     * written.
     */
    interface Listener {
        fun onRecordStarted() = Unit
        fun onRecordFinished(file: File, durationMs: Long)
        fun onRecordEnded() = Unit
    }

    var listener: Listener? = null

    private val label = TextView(context).apply {
        id = R.id.record_button
        gravity = Gravity.CENTER
        minHeight = resources.getDimensionPixelSize(R.dimen.chat_voice_record_bar_height)
        setBackgroundResource(R.drawable.chat_voice_pill_bg_gray)
        setText(R.string.chat_message_input_hint_hold_to_talk)
    }
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L
    /**
     * Kept in a field so the same instance can be removed again with removeCallbacks.
     */
    private val maxDurationStop = Runnable { stopRecording(cancel = false) }

    val isRecording: Boolean get() = recorder != null

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A y below 0 means the finger is above the bar's top edge, which marks a cancel.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startRecording()
            MotionEvent.ACTION_MOVE -> if (isRecording) showCancelHint(event.y < 0)
            MotionEvent.ACTION_UP -> stopRecording(cancel = event.y < 0)
            MotionEvent.ACTION_CANCEL -> stopRecording(cancel = true)
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true
    }

    /** Starts recording; without the microphone permission it asks for it and records nothing. */
    fun startRecording() {
        if (isRecording) return
        // Without permission it asks only when the context is an Activity, does not wait for the
        // answer, and shows a toast; the user must press again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            (context as? Activity)?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO) }
            ToastUtil.show(R.string.no_permission_voice_tip)
            return
        }
        // The folder is created if absent, and the millisecond timestamp names each file.
        val target = File(File(context.cacheDir, DIRECTORY).apply { mkdirs() }, "voice_${System.currentTimeMillis()}.m4a")
        val next = MediaRecorder(context)
        try {
            next.setAudioSource(MediaRecorder.AudioSource.MIC)
            next.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            next.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            next.setOutputFile(target.absolutePath)
            next.prepare()
            next.start()
        } catch (e: Exception) {
            L.w { "[VoiceRecorderView] start failed: ${e.stackTraceToString()}" }
            next.release()
            target.delete()
            ToastUtil.show(R.string.chat_voice_record_failed)
            return
        }
        // State is set only after start() succeeded.
        recorder = next
        file = target
        startedAt = SystemClock.elapsedRealtime()
        showCancelHint(false)
        // At 60 s this stops with cancel=false, so the file is handed on as usual.
        postDelayed(maxDurationStop, MAX_DURATION_MS)
        listener?.onRecordStarted()
    }

    /** Ends the recording: [cancel] drops it, as does one too short; else [listener] gets the file. */
    fun stopRecording(cancel: Boolean) {
        // Does nothing when not recording, so ACTION_UP after a failed start, a second stop or a
        // detach all return here.
        val current = recorder ?: return
        val target = file
        val duration = SystemClock.elapsedRealtime() - startedAt
        removeCallbacks(maxDurationStop)
        // State is cleared before stop() so that any re-entry returns early.
        recorder = null
        file = null
        // MediaRecorder.stop() throws when nothing usable was recorded; that failure is kept and
        // decides the outcome below.
        val stopped = runCatching { current.stop() }.isSuccess
        current.release()
        label.setBackgroundResource(R.drawable.chat_voice_pill_bg_gray)
        label.setText(R.string.chat_message_input_hint_hold_to_talk)
        listener?.onRecordEnded()
        // Checked in order: cancel, failed stop, then length. A 999 ms recording is dropped as too
        // short, and one of 1000 ms is kept.
        when {
            cancel || target == null -> target?.delete()
            !stopped -> { target.delete(); ToastUtil.show(R.string.chat_voice_record_failed) }
            duration < MIN_DURATION_MS -> { target.delete(); ToastUtil.show(R.string.chat_voice_recording_too_short) }
            else -> listener?.onRecordFinished(target, duration)
        }
    }

    private fun showCancelHint(cancel: Boolean) {
        label.setBackgroundResource(if (cancel) R.drawable.chat_voice_pill_bg_red else R.drawable.chat_voice_pill_bg_gradient)
        label.setText(if (cancel) R.string.chat_voice_release_to_cancel else R.string.chat_voice_release_to_send)
    }

    override fun onDetachedFromWindow() {
        // Leaving the window cancels a running recording and deletes its file.
        stopRecording(cancel = true)
        super.onDetachedFromWindow()
    }

    companion object {
        const val MIN_DURATION_MS = 1_000L
        const val MAX_DURATION_MS = 60_000L
        /**
         * Matches the MPEG_4 container written to .m4a files.
         */
        const val MIME_TYPE = "audio/mp4"
        private const val DIRECTORY = "voice"
        private const val REQUEST_RECORD_AUDIO = 0x5a1
    }
}
