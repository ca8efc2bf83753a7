/*
 * Declares how a call session gets the parts that are bound to devices. Every builder is abstract,
 * so what each part does is up to the implementation. The room controller is built from an audio
 * handler and an audio processor. The audio stack, proximity and camera registration each take a
 * coroutine scope from the caller. Proximity is driven by a Boolean flow saying when to hold.
 */
package com.jalnoria.android.call.session

import com.github.VelvoLor.audio_pipeline.AudioPipelineProcessor
import com.jalnoria.android.call.core.CallRoomController
import com.jalnoria.android.call.manager.ProximityScreenOffController
import io.livekit.android.audio.AudioSwitchHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Builds the per-session parts of a call that touch devices: audio, the room, proximity, camera. */
interface CallSessionComponentsFactory {
    fun audioStack(params: CallSessionParams, scope: CoroutineScope, isDenoiseEnabled: () -> Boolean): CallAudioStack
    fun roomController(params: CallSessionParams, audioHandler: AudioSwitchHandler, audioProcessor: AudioPipelineProcessor): CallRoomController
    fun selfId(): String
    fun proximity(scope: CoroutineScope, shouldHold: Flow<Boolean>): ProximityScreenOffController
    fun registerCameraProvider(scope: CoroutineScope)
}
