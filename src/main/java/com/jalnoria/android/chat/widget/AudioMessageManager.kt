package com.jalnoria.android.chat.widget

import android.media.MediaPlayer
import com.jalnoria.android.chat.message.TextChatMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Plays one voice message at a time. [audioObserver] tells the list each change as
 * (message, status): [STATUS_PLAYING], [STATUS_PAUSED] or [STATUS_COMPLETED]; [speedObserver]
 * each change of the playback speed.
 */
object AudioMessageManager {
    const val STATUS_PLAYING = 1
    const val STATUS_PAUSED = 2
    const val STATUS_COMPLETED = 3

    /** The speeds a tap on the speed button steps through. */
    val SPEEDS = listOf(1.0f, 1.5f, 2.0f)

    private val _audioObserver = MutableSharedFlow<Pair<TextChatMessage, Int>>(extraBufferCapacity = 16)
    val audioObserver: SharedFlow<Pair<TextChatMessage, Int>> = _audioObserver
    private val _speedObserver = MutableSharedFlow<Float>(extraBufferCapacity = 4)
    val speedObserver: SharedFlow<Float> = _speedObserver

    private var player: MediaPlayer? = null

    var currentPlayingMessage: TextChatMessage? = null
        private set

    val isPlaying: Boolean get() = player?.isPlaying == true

    var speed: Float = 1.0f
        set(value) {
            field = value
            player?.takeIf { it.isPlaying }?.let { it.playbackParams = it.playbackParams.setSpeed(value) }
            _speedObserver.tryEmit(value)
        }

    /** The next speed after the current one, wrapping around. */
    fun nextSpeed(): Float = SPEEDS[(SPEEDS.indexOf(speed) + 1) % SPEEDS.size]

    /** Played fraction of the message playing now, 0 when none plays. */
    fun progress(): Float = player?.let { p -> if (p.duration > 0) p.currentPosition.toFloat() / p.duration else 0f } ?: 0f

    /** Plays [message]'s file at [path], or pauses/resumes it when it is the one playing; any other one stops. */
    fun playOrPauseAudio(message: TextChatMessage, path: String) {
        val current = player
        if (current != null && currentPlayingMessage?.id == message.id) {
            if (current.isPlaying) {
                current.pause()
                _audioObserver.tryEmit(message to STATUS_PAUSED)
            } else {
                current.playbackParams = current.playbackParams.setSpeed(speed)
                current.start()
                _audioObserver.tryEmit(message to STATUS_PLAYING)
            }
            return
        }
        stop()
        val next = MediaPlayer()
        try {
            next.setDataSource(path)
            next.setOnCompletionListener {
                release()
                _audioObserver.tryEmit(message to STATUS_COMPLETED)
            }
            next.prepare()
            if (speed != 1.0f) next.playbackParams = next.playbackParams.setSpeed(speed)
            next.start()
        } catch (e: Exception) {
            next.release()
            throw e
        }
        player = next
        currentPlayingMessage = message
        _audioObserver.tryEmit(message to STATUS_PLAYING)
    }

    /** Stops what plays (the list is told it paused). */
    fun stop() {
        val message = currentPlayingMessage
        release()
        message?.let { _audioObserver.tryEmit(it to STATUS_PAUSED) }
    }

    private fun release() {
        player?.release()
        player = null
        currentPlayingMessage = null
    }
}
