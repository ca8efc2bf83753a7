/*
 * Plays call tones one at a time. play stops the previous player first, builds a new MediaPlayer
 * and starts it; stopRingTone releases it. Both methods lock on the manager, and the completion
 * listener of a one-shot tone also calls stopRingTone.
 */
package com.jalnoria.android.call.manager

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.jalnoria.android.base.log.lumberjack.L
import javax.inject.Inject
import javax.inject.Singleton

/** Plays one call tone at a time: ringing loops until stopped, the hang-up tone plays once. */
@Singleton
class CallRingtoneManager @Inject constructor(private val source: CallRingtoneSource) {
    private var player: MediaPlayer? = null

    /**
     * Volatile lets readers outside the lock see the current tone.
     */
    @Volatile
    var playing: CallRingtoneSource.Tone? = null
        private set

    @Synchronized
    fun play(tone: CallRingtoneSource.Tone) {
        // Only one player exists at a time; play already holds the lock, so this reentrant call is
        // allowed.
        stopRingTone("replaced by $tone")
        // Looping incoming and alert tones use the ringtone usage; the outgoing 1:1 tone and the
        // hangup tone use the signalling usage.
        val usage = if (tone.loops && tone != CallRingtoneSource.Tone.OUTGOING_ONE_ON_ONE) {
            AudioAttributes.USAGE_NOTIFICATION_RINGTONE
        } else {
            AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING
        }
        try {
            // The player is stored before prepare, so if prepare or start throws, the catch still
            // releases it.
            player = MediaPlayer().also { player = it }.apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(usage).build())
                setDataSource(source.appContext, source.uriOf(tone))
                isLooping = tone.loops
                // A one-shot tone frees its player when it finishes.
                setOnCompletionListener { if (!tone.loops) stopRingTone("completed") }
                prepare()
                start()
            }
            playing = tone
        } catch (e: Exception) {
            L.w { "[Call] ringtone $tone failed: ${e.message}" }
            player?.release()
            player = null
            playing = null
        }
    }

    fun playHangupRingTone() = play(CallRingtoneSource.Tone.HANGUP)

    @Synchronized
    fun stopRingTone(reason: String) {
        // Does nothing when no tone is playing.
        val current = player ?: return
        L.i { "[Call] ringtone $playing stopped: $reason" }
        player = null
        playing = null
        // MediaPlayer.stop throws IllegalStateException in states where stopping is not allowed;
        // the player is released anyway.
        try {
            current.stop()
        } catch (_: IllegalStateException) {
        }
        current.release()
    }
}
