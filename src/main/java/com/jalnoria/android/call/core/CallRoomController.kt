package com.jalnoria.android.call.core

import android.content.Context
import com.github.VelvoLor.audio_pipeline.AudioPipelineProcessor
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import io.livekit.android.ConnectOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.room.LiveKit
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track

/**
 * A call's LiveKit room: connects with the server's grant, publishes the microphone and camera and
 * leaves. With E2EE on, the call key of the call message is decrypted through [privateKeyDecryption].
 */
class CallRoomController(
    context: Context,
    val callIntent: CallIntent,
    @Suppress("unused") private val audioHandler: AudioSwitchHandler,
    @Suppress("unused") private val audioProcessor: AudioPipelineProcessor,
    val e2eeEnable: Boolean,
    @Suppress("unused") private val proxyConfigProvider: ProxyConfigProvider,
    private val privateKeyDecryption: (String, String) -> ByteArray?,
) {
    val room: Room = LiveKit.create(context)

    /** The decrypted call key of an E2EE call, once [applyCallKey] took one. */
    var callKey: ByteArray? = null
        private set

    fun applyCallKey(encryptedKey: String, encryptedMKey: String): Boolean {
        if (!e2eeEnable) return false
        callKey = privateKeyDecryption(encryptedKey, encryptedMKey)
        return callKey != null
    }

    /** Joins the room; false when the connection fails. */
    suspend fun connect(url: String, token: String, micEnabled: Boolean): Boolean = try {
        room.connect(url, token, ConnectOptions(audio = micEnabled))
        true
    } catch (e: Exception) {
        L.e(e) { "[Call][Room] connect failed room=${callIntent.roomId}" }
        false
    }

    suspend fun setMicrophoneEnabled(enabled: Boolean) = room.localParticipant.setMicrophoneEnabled(enabled)

    suspend fun setCameraEnabled(enabled: Boolean) = room.localParticipant.setCameraEnabled(enabled)

    fun switchCamera() {
        (room.localParticipant.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack)?.switchCamera()
    }

    fun disconnect() = room.disconnect()
}
