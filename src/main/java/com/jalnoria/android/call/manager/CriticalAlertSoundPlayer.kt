package com.jalnoria.android.call.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.R
import com.jalnoria.android.call.state.CriticalAlertCallGate
import com.jalnoria.android.call.state.CriticalAlertStateManager
import javax.inject.Inject
import javax.inject.Singleton

/** The critical alert's alarm: loops its tone on the alarm stream and vibrates until stopped. */
@Singleton
class CriticalAlertSoundPlayer @Inject constructor(
    private val context: Context,
    private val criticalAlertStateManager: CriticalAlertStateManager,
    private val callVibrationManager: CallVibrationManager,
    private val criticalAlertCallGate: CriticalAlertCallGate,
) {
    private var player: MediaPlayer? = null

    @Volatile
    var isPlaying: Boolean = false
        private set

    /** Starts the alarm of the alert on screen, unless it belongs to the call that runs now. */
    @Synchronized
    fun play() {
        val alert = criticalAlertStateManager.current.value ?: return
        if (criticalAlertCallGate.shouldSilence(alert.conversationId, alert.roomId) || isPlaying) return
        isPlaying = true
        callVibrationManager.startRinging()
        player = try {
            MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
                setDataSource(context, Uri.parse("android.resource://${context.packageName}/${R.raw.critical_alert}"))
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            L.w { "[CriticalAlert] tone failed: ${e.message}" }
            null
        }
    }

    @Synchronized
    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        callVibrationManager.cancel()
        val current = player ?: return
        player = null
        try {
            current.stop()
        } catch (_: IllegalStateException) {
        }
        current.release()
    }
}
