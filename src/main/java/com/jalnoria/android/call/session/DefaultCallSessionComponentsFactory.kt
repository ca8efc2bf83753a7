/*
 * Builds the parts of a call session from the shared dependencies in deps: the audio stack, the
 * room controller, the proximity screen-off controller, and the CameraX provider registration.
 * audioStack wires its pieces in order: the device manager's audio handler feeds the route
 * applier, and CallAudioSetup then receives all of them. roomController takes a handler and a
 * pipeline as arguments, so callers can pass the ones from the stack that audioStack returned. The
 * only state shared across sessions is the companion's cameraProvider, which is written from a
 * background coroutine.
 */
package com.jalnoria.android.call.session

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.core.CallRoomController
import com.jalnoria.android.call.manager.AudioDeviceManager
import com.jalnoria.android.call.manager.ProximityScreenOffController
import com.jalnoria.android.call.media.AudioRouteApplier
import com.jalnoria.android.call.media.CallAudioSetup
import com.github.VelvoLor.audio_pipeline.AudioPipelineProcessor
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.room.track.video.CameraCapturerUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import livekit.org.webrtc.CameraXHelper

/**
 * Default [CallSessionComponentsFactory]: builds the audio stack, room controller and proximity
 * controller for a session, and registers the CameraX provider.
 */
internal class DefaultCallSessionComponentsFactory @Inject constructor(
    private val deps: CallSessionDeps
) : CallSessionComponentsFactory {

    // Keeps a strong reference to the registered camera provider, once for the process: a factory
    // is made for each session, and the next session's provider replaces it.
    private companion object {
        /**
         * Set only after isSupported passes, so an unsupported provider never displaces the one
         * already registered.
         */
        var cameraProvider: CameraCapturerUtils.CameraProvider? = null
    }

    override fun audioStack(
        params: CallSessionParams,
        scope: CoroutineScope,
        isDenoiseEnabled: () -> Boolean
    ): CallAudioStack {
        val ctx: Context = deps.application
        // Pipeline is constructed before the audio device manager.
        val pipeline = AudioPipelineProcessor(ctx)
        val audioDeviceManager = AudioDeviceManager(
            ctx,
            params.callIntent.callType,
            deps.userManager
        )
        // The route applier gets both the manager and the manager's own audioHandler, and runs its
        // work in the session scope.
        val routeApplier = AudioRouteApplier(
            ctx, audioDeviceManager, audioDeviceManager.audioHandler, scope
        )
        // isDenoiseEnabled is passed as a function, so CallAudioSetup can read the setting when it
        // needs it rather than once at build time.
        val audioSetup = CallAudioSetup(
            scope, audioDeviceManager, pipeline, params.callConfig,
            isDenoiseEnabled, deps.userManager, routeApplier
        )
        return CallAudioStack(pipeline, audioDeviceManager, routeApplier, audioSetup)
    }

    override fun roomController(
        params: CallSessionParams,
        audioHandler: AudioSwitchHandler,
        audioProcessor: AudioPipelineProcessor
    ): CallRoomController = CallRoomController(
        context = deps.application,
        callIntent = params.callIntent,
        audioHandler = audioHandler,
        audioProcessor = audioProcessor,
        e2eeEnable = params.e2eeEnable,
        proxyConfigProvider = deps.proxyConfigProvider,
        privateKeyDecryption = { e, m -> deps.messageEncryptor.decryptCallKey(e, m) }
    )

    override fun selfId(): String = globalServices.myId

    override fun proximity(scope: CoroutineScope, shouldHold: Flow<Boolean>): ProximityScreenOffController {
        return ProximityScreenOffController(
            context = deps.application,
            scope = scope,
            shouldHold = shouldHold,
        )
    }

    override fun registerCameraProvider(scope: CoroutineScope) {
        val appCtx: Context = deps.application  // application context for the provider's isSupported check
        // The launch returns at once, so registration may finish after this method returns, and it
        // is skipped if the scope is cancelled first.
        scope.launch(Dispatchers.IO) {
            val provider = CameraXHelper.createCameraProvider(ProcessLifecycleOwner.get())
            if (provider.isSupported(appCtx)) {
                // The previous provider is unregistered first, so only the newest provider from
                // this factory stays registered.
                cameraProvider?.let { CameraCapturerUtils.unregisterCameraProvider(it) }
                CameraCapturerUtils.registerCameraProvider(provider)
                cameraProvider = provider
            }
        }
    }
}
