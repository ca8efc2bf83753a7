/*
 * Renders one LiveKit video track in Compose by hosting either a texture renderer or a
 * screen-share surface renderer inside an AndroidView, with graphics-layer zoom and pan on top
 * and, for screen-share sources, a placeholder until the first frame arrives. The factory creates
 * the view once, and both the factory and every update pass call setupVideoIfNeeded. That function
 * compares the wanted track and reconnect generation with the bound ones and, on a mismatch,
 * switches to the main dispatcher to run bindVideoTrack. All helpers share the binding state
 * through remembered holders. The isReleased flag, set once by cleanupAllResourcesSync, turns
 * every later bind and every posted callback into a no-op. Separate effects apply scale type,
 * mirroring, hiding, first-frame gating and edge-color sampling to whichever view is currently
 * bound.
 */
package com.jalnoria.android.call.ui.video

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material3.Text
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.receiver.FrameStatusListener
import com.jalnoria.android.call.ui.screenshare.ScreenShareSurfaceViewRenderer
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoSink

/**
 * VideoRenderer - renders a LiveKit video track through a Texture or ScreenShare renderer.
 * Uses DisposableEffect for cleanup when the composable leaves composition.
 */
@Composable
fun VideoRenderer(
    coroutineScope: CoroutineScope,
    modifier: Modifier = Modifier,
    room: Room,
    videoTrack: VideoTrack?,
    sourceType: Track.Source,
    mirror: Boolean = false,
    scaleType: ScaleType = ScaleType.Fill,
    viewType: ViewType = ViewType.Texture,
    draggable: Boolean = true,
    reconnectGeneration: Int = 0,
    onFrameAspect: ((Float) -> Unit)? = null,
    onFrameSize: ((width: Int, height: Int, timestampNs: Long) -> Unit)? = null,
    zoomResetKey: Any? = null,
    firstFrameGate: FirstFrameGate? = null,
    hidden: Boolean = false,
    panSlack: Offset = Offset.Zero,
    onEdgeColors: ((EdgeColors) -> Unit)? = null,
) {
    // Layout preview has no live room or renderer, so a plain black box is drawn and none of the
    // state, effects or views below are created.
    val isInEditMode = LocalView.current.isInEditMode
    if (isInEditMode) {
        Box(
            Modifier
                .background(Color.Black)
                .then(modifier)
        )
        return
    }

    // Set by the screen-share frame status listener; hides the screen-share placeholder
    val isFirstFrameRendered = remember { mutableStateOf(false) }
    // Once true, bind attempts return early and posted aspect, frame-size, edge-color and
    // first-frame callbacks are dropped; nothing in this code sets it back to false.
    val isReleased = remember { mutableStateOf(false) }
    // Rebuilt whenever the room or track changes, so each new track gets a fresh tracker; the
    // release path reads the latest instance through currentVisibility.
    val visibility = remember(room, videoTrack) {
        if (sourceType == Track.Source.SCREEN_SHARE) ScreenShareVisibility() else ComposeVisibility()
    }
    // Holds the renderer created by the factory, typed Any so both view kinds fit; effects keyed
    // on it run again once the factory stores the view.
    val boundView = remember { mutableStateOf<Any?>(null) }

    // Track and reconnect generation currently bound to the view
    val boundVideoTrack = remember { mutableStateOf<VideoTrack?>(null) }
    // Starting at Int.MIN_VALUE makes the first check differ from an ordinary generation. For
    // example, with a null track and generation 0, the tracks match but MIN_VALUE != 0, so a bind
    // still runs and records 0.
    val boundGeneration = remember { mutableIntStateOf(Int.MIN_VALUE) }

    // local sink for getting Frame dimensions
    val boundProbe = remember { mutableStateOf<FrameSizeProbe?>(null) }

    // Gesture state
    val scaleFactor = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    val viewSize = remember { mutableStateOf(IntSize.Zero) }

    // Last reported frame aspect, used to dedupe onFrameAspect callbacks (Texture path only).
    val lastAspect = remember { LastAspect() }
    // First-frame reporting (Texture path only); created only when a FirstFrameGate is given.
    val frameReporter = remember { mutableStateOf<FirstFrameReporter?>(null) }
    // frame status listener (Only SCREEN_SHARE need)
    val frameStatusListener = remember { Ref.ObjectRef<FrameStatusListener?>() }
    // Renderer callbacks are posted through this handler so that caller callbacks and state writes
    // run on the main looper.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }

    // Latest callbacks and values, read from renderer callbacks without restarting effects.
    val currentOnFrameAspect = rememberUpdatedState(onFrameAspect)
    val currentOnFrameSize = rememberUpdatedState(onFrameSize)
    val currentOnEdgeColors = rememberUpdatedState(onEdgeColors)
    val currentGate = rememberUpdatedState(firstFrameGate)
    val currentPanSlack = rememberUpdatedState(panSlack)
    val currentVisibility = rememberUpdatedState(visibility)
    val owner = LocalLifecycleOwner.current

    // Re-applies the scale type whenever it or the bound view changes; the factory also applies it
    // at creation.
    DisposableEffect(boundView.value, scaleType) {
        boundView.value?.let { applyScaling(it, scaleType) }
        onDispose {}
    }

    // Keying on visibility re-applies the hidden flag to every tracker instance built for a new
    // track.
    DisposableEffect(visibility, hidden) {
        visibility.setForceHidden(hidden)
        onDispose {}
    }

    // Hide the renderer view itself while hidden
    DisposableEffect(boundView.value, hidden) {
        (boundView.value as? View)?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        onDispose {}
    }

    // React to mirror changes after view is created
    DisposableEffect(boundView.value, mirror) {
        // Mirroring takes effect only when the bound view matches the view type; a mismatched cast
        // yields null and nothing happens.
        when (viewType) {
            ViewType.ScreenShare -> {
                (boundView.value as? ScreenShareSurfaceViewRenderer)?.setMirror(mirror)
            }

            ViewType.Texture -> {
                (boundView.value as? TextureViewRenderer)?.setMirror(mirror)
            }
        }
        onDispose {}
    }

    // Bind the gate to the view; screen-share views are not gated.
    DisposableEffect(boundView.value, firstFrameGate) {
        // Only Texture views are attached to the gate, so v is null for screen share. On dispose
        // (view or gate changed, or leaving composition), the same v and gate are handed to
        // disposeFirstFrameGate.
        val v = boundView.value.takeIf { viewType != ViewType.ScreenShare }
        if (v != null && firstFrameGate != null) firstFrameGate.attach(v)
        onDispose { disposeFirstFrameGate(v, firstFrameGate) }
    }

    // Re-clamp pan when the clamp range shifts (panSlack) or the viewport resizes, so a layout
    // change can't leave the offset out of bounds.
    LaunchedEffect(panSlack, viewSize.value) {
        // Each axis may pan by half the scaled overflow plus slack. With width 1000, scale 2 and
        // slack.x 0, that is (2000-1000)/2 = 500, so offsetX stays in [-500, 500]. At scale 1 with
        // no slack the range is [0, 0] and the offset snaps to 0. Zoom changes alone don't restart
        // this effect.
        val gw = viewSize.value.width
        val gh = viewSize.value.height
        val maxTX = (gw * scaleFactor.floatValue - gw) / 2f + panSlack.x
        val maxTY = (gh * scaleFactor.floatValue - gh) / 2f + panSlack.y
        offsetX.floatValue = offsetX.floatValue.coerceIn(-maxTX, maxTX)
        offsetY.floatValue = offsetY.floatValue.coerceIn(-maxTY, maxTY)
    }

    // Reset zoom/pan when the scaleType or zoomResetKey changes.
    LaunchedEffect(scaleType, zoomResetKey) {
        // Back to the identity transform: scale 1 and no pan.
        scaleFactor.floatValue = 1f
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    }

    // Sample the Texture frame's edge colors. Re-sample when a new view is bound or the callback
    // is toggled; results are dropped once released.
    LaunchedEffect(boundView.value, onEdgeColors != null) {
        // Only texture views are sampled; a screen-share view, or no view yet, ends the effect
        // here.
        val tv = boundView.value as? TextureViewRenderer ?: return@LaunchedEffect
        if (onEdgeColors != null) {
            // The result goes to the latest callback rather than the one present when sampling
            // started, and is dropped after release.
            tv.sampleEdgeColors { colors ->
                if (!isReleased.value) currentOnEdgeColors.value?.invoke(colors)
            }
        }
    }

    // Release all renderer resources when leaving composition.
    val compositeKeyHash = currentCompositeKeyHash.toString()
    // The call-site hash stays the same while this composable keeps its position, so onDispose
    // runs when it leaves composition. Reading currentVisibility disposes the newest tracker
    // rather than the one from the first composition.
    DisposableEffect(compositeKeyHash) {
        onDispose {
            cleanupAllResourcesSync(
                currentVisibility.value,
                frameStatusListener,
                viewType,
                isReleased,
                boundProbe,
                boundView,
                boundVideoTrack
            )
        }
    }

    // Re-arm the first-frame reporter when it is created or the gate's generation changes.
    val gateGeneration = firstFrameGate?.generation
    // Runs when armFirstFrame stores a reporter or when the gate's generation changes; skipped
    // after release.
    LaunchedEffect(frameReporter.value, gateGeneration) {
        if (!isReleased.value) frameReporter.value?.arm()
    }

    Box(modifier = modifier) {
        // The factory runs once per view; later recompositions reach the view only through update,
        // which rebinds when the track or generation changed.
        AndroidView(
            factory = { context ->
                when (viewType) {
                    ViewType.ScreenShare -> {
                        val surfaceView = ScreenShareSurfaceViewRenderer(context).apply {
                            // The renderer is initialised against the room before a bind is
                            // scheduled for it.
                            room.initVideoRenderer(this)
                        }
                        setupVideoIfNeeded(
                            owner,
                            reconnectGeneration,
                            coroutineScope,
                            isReleased,
                            visibility,
                            frameStatusListener,
                            viewType,
                            boundProbe,
                            boundView,
                            boundVideoTrack,
                            boundGeneration,
                            lastAspect,
                            currentOnFrameSize,
                            mainHandler,
                            videoTrack,
                            surfaceView)
                        // Kept in the shared ref so that cleanup can unregister this exact
                        // listener instance.
                        frameStatusListener.element = ScreenShareFrameStatusListener(isFirstFrameRendered)
                        frameStatusListener.element?.let {
                            surfaceView.addFrameStatusListener(it)
                        }
                        applyScaling(surfaceView, scaleType)
                        // setupVideoIfNeeded was called before this assignment, but its bind runs
                        // later in a coroutine, by which time boundView holds this view for sink
                        // removal.
                        boundView.value = surfaceView
                        surfaceView
                    }

                    ViewType.Texture -> {
                        TextureViewRenderer(context).apply {
                            // Aspect events exist only if onFrameAspect is non-null when the view
                            // is created; a callback supplied later gets no reports, though swaps
                            // between non-null callbacks are picked up through
                            // currentOnFrameAspect.
                            room.initVideoRenderer(this,
                                frameAspectEvents(
                                    onFrameAspect,
                                    lastAspect,
                                    mainHandler,
                                    isReleased,
                                    currentOnFrameAspect))
                            // Likewise, a reporter exists only if a gate was given when this view
                            // was created.
                            armFirstFrame(firstFrameGate,
                                currentGate,
                                mainHandler,
                                isReleased,
                                frameReporter,
                                this)
                            // With a frame-size callback present at bind time, bindVideoTrack adds
                            // a probe wrapping this view instead of the view itself.
                            setupVideoIfNeeded(
                                owner,
                                reconnectGeneration,
                                coroutineScope,
                                isReleased,
                                visibility,
                                frameStatusListener,
                                viewType,
                                boundProbe,
                                boundView,
                                boundVideoTrack,
                                boundGeneration,
                                lastAspect,
                                currentOnFrameSize,
                                mainHandler,
                                videoTrack,
                                this)
                            applyScaling(this, scaleType)
                            boundView.value = this
                        }
                    }
                }
            },
            modifier = modifier
                .onGloballyPositioned(visibility::onGloballyPositioned)
                .onSizeChanged { viewSize.value = it }
                .pointerInput(draggable) {
                    // Gesture handling restarts only when draggable changes; slack is read through
                    // currentPanSlack, so slack updates don't restart the gesture block.
                    handlePanGestures(draggable, scaleFactor, currentPanSlack, offsetX, offsetY)
                }
                .graphicsLayer {
                    // Scale and pan are applied at draw time in the graphics layer around the
                    // default centre origin, which is what the clamp effect's half-overflow
                    // formula assumes.
                    scaleX = scaleFactor.floatValue
                    scaleY = scaleFactor.floatValue
                    translationX = offsetX.floatValue
                    translationY = offsetY.floatValue
                },
            update = { view ->
                setupVideoIfNeeded(
                    owner,
                    reconnectGeneration,
                    coroutineScope,
                    isReleased,
                    visibility,
                    frameStatusListener,
                    viewType,
                    boundProbe,
                    boundView,
                    boundVideoTrack,
                    boundGeneration,
                    lastAspect,
                    currentOnFrameSize,
                    mainHandler,
                    videoTrack,
                    view)
            }
        )

        // The placeholder is chosen by source type, not view type, and covers the renderer until
        // the first-frame flag turns true.
        if (sourceType == Track.Source.SCREEN_SHARE && !isFirstFrameRendered.value) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(JalnoriaTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.width(132.dp).height(47.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        space = 7.dp, alignment = Alignment.Top
                    ), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.tabler_aspect_ratio),
                        contentDescription = "screen_sharing_placeholder",
                        modifier = Modifier
                            .padding(0.83333.dp)
                            .width(20.dp)
                            .height(20.dp),
                        contentScale = ContentScale.None
                    )
                    Text(
                        text = ResUtils.getString(R.string.call_screen_sharing_placeholder),
                        color = JalnoriaTheme.colors.textTertiary,
                        style = JalnoriaTheme.typography.p3
                    )
                }
            }
        }
    }
}

@SuppressLint("RestrictedApi")
private fun applyScaling(view: Any?, scaleType: ScaleType) {
    // FitInside shows the whole frame inside the view, and Fill crops the frame to cover the view.
    val rendererScaleType = when (scaleType) {
        ScaleType.FitInside -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
        ScaleType.Fill -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
    }
    // Any other object, including null before a view exists, is left unchanged.
    when (view) {
        is TextureViewRenderer -> view.setScalingType(rendererScaleType)
        is SurfaceViewRenderer -> view.setScalingType(rendererScaleType)
    }
}

/**
 * Returns renderer events that report the frame aspect to [onFrameAspect], or null when no
 * callback is given. Reports are deduped by aspect, posted to the main handler and dropped once
 * released.
 */
@SuppressLint("RestrictedApi")
private fun frameAspectEvents(
    onFrameAspect: ((Float) -> Unit)?,
    lastAspect: LastAspect,
    mainHandler: Handler,
    isReleased: MutableState<Boolean>,
    currentOnFrameAspect: State<((Float) -> Unit)?>,
): RendererCommon.RendererEvents? {
    // A null return means initVideoRenderer gets no events for this view.
    if (onFrameAspect == null) return null
    return object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {}
        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
            // Non-positive sizes have no usable aspect and are skipped, so a reported aspect is
            // always positive.
            if (videoWidth <= 0 || videoHeight <= 0) return
            // This is the aspect as displayed: 1280x720 at rotation 0 gives about 1.778, while at
            // rotation 90 or 270 the sides swap and give 0.5625.
            val aspect = if (rotation % 180 == 0)
                videoWidth.toFloat() / videoHeight
            else
                videoHeight.toFloat() / videoWidth
            // Only changes are reported. bindVideoTrack resets lastAspect to 0 when replacing a
            // bound track, and 0 never equals a positive aspect, so the new track's first size
            // always gets through.
            if (aspect == lastAspect.value) return
            lastAspect.value = aspect
            // Dedup happens on the calling thread and delivery on main; the released check runs at
            // delivery because release can happen in between.
            mainHandler.post {
                if (!isReleased.value) currentOnFrameAspect.value?.invoke(aspect)
            }
        }
    }
}

/**
 * Creates and arms a [FirstFrameReporter] for the view when a [FirstFrameGate] is given.
 */
private fun armFirstFrame(
    gate: FirstFrameGate?,
    currentGate: State<FirstFrameGate?>,
    mainHandler: Handler,
    isReleased: MutableState<Boolean>,
    frameReporter: MutableState<FirstFrameReporter?>,
    view: Any,
) {
    if (gate == null) return
    // The reporter receives lambdas rather than values, so it always sees the current gate and
    // posts nothing after release.
    val reporter = FirstFrameReporter(
        view,
        gate = { currentGate.value },
        addListener = { listener -> (view as? TextureViewRenderer)?.addFrameListener(listener, 0f) },
        postToMain = { body -> mainHandler.post { if (!isReleased.value) body() } }
    )
    // Stored so the LaunchedEffect in VideoRenderer can re-arm it when the gate generation
    // changes.
    frameReporter.value = reporter
    reporter.arm()
}

/**
 * Removes this tile's sink (the probe if present, otherwise the view) from the bound track,
 * closes the probe, and clears the track binding.
 */
private fun cleanupVideoTrack(
    boundProbe: MutableState<FrameSizeProbe?>,
    boundView: MutableState<Any?>,
    boundVideoTrack: MutableState<VideoTrack?>,
) {
    (boundProbe.value ?: boundView.value as? VideoSink)?.let { sink ->
        try {
            // The sink removed must be the one bindVideoTrack added: the probe when one wraps the
            // view, otherwise the view. A failure is logged and swallowed so the probe is still
            // closed and the binding cleared.
            boundVideoTrack.value?.removeRenderer(sink)
        } catch (e: Exception) {
            L.w { "[VideoRenderer] unbindTrack removeRenderer failed: ${e.stackTraceToString()}" }
        }
    }

    // The probe is closed only after it has been removed from the track.
    boundProbe.value?.close()
    boundProbe.value = null

    // Clearing the track here leaves the generation for bindVideoTrack to record after the new
    // sink is added.
    boundVideoTrack.value = null
}

/**
 * Synchronously releases every resource held by this renderer; runs at most once.
 */
private fun cleanupAllResourcesSync(
    visibility: ComposeVisibility,
    frameStatusListener: Ref.ObjectRef<FrameStatusListener?>,
    viewType: ViewType,
    isReleased: MutableState<Boolean>,
    boundProbe: MutableState<FrameSizeProbe?>,
    boundView: MutableState<Any?>,
    boundVideoTrack: MutableState<VideoTrack?>,
) {
    // The flag is set before any step, so a second call, such as composition disposal after a
    // DESTROYED-lifecycle cleanup, returns at once, and callbacks posted meanwhile already see it.
    if (isReleased.value) return
    isReleased.value = true

    // Same sink choice as cleanupVideoTrack; it is removed from the track before the view is
    // released further down.
    val sink = boundProbe.value ?: boundView.value as? VideoSink
    if (sink != null) {
        try {
            boundVideoTrack.value?.removeRenderer(sink)
        } catch (e: Exception) {
            L.w { "[VideoRenderer] cleanupAllResourcesSync removeRenderer failed: ${e.stackTraceToString()}" }
        }
    }

    boundProbe.value?.close()
    boundProbe.value = null

    // Each step has its own try, so one failure doesn't skip the remaining releases.
    try {
        visibility.onDispose()
    } catch (e: Exception) {
        L.w { "[VideoRenderer] cleanupAllResourcesSync onDispose failed: ${e.stackTraceToString()}" }
    }

    // Unregister FrameStatusListener (Screen Shared specific)
    frameStatusListener.element?.let {
        // Only a screen-share view has the listener removed; the ref is cleared even when removal
        // throws.
        try {
            boundView.value
                ?.let { it as? ScreenShareSurfaceViewRenderer }
                ?.removeFrameStatusListener(it)
        } catch (e: Exception) {
            L.w { "[VideoRenderer] cleanupAllResourcesSync removeFrameStatusListener failed: ${e.stackTraceToString()}" }
        }
        frameStatusListener.element = null
    }

    // Clear the screen-share view visibility hook
    try {
        // Clears the screen-share view's visibility hook before release; nothing is done for
        // texture views.
        when (viewType) {
            ViewType.ScreenShare -> {
                (boundView.value as? ScreenShareSurfaceViewRenderer)?.setViewVisibility(null)
            }
            ViewType.Texture -> Unit
        }
    } catch (e: Exception) {
        L.w { "[VideoRenderer] cleanupAllResourcesSync viewVisibility cleanup failed: ${e.stackTraceToString()}" }
    }

    // execute release
    try {
        // Release comes last, after the track, the probe and the listeners are detached.
        when (viewType) {
            ViewType.ScreenShare -> {
                (boundView.value as? ScreenShareSurfaceViewRenderer)?.release()
            }
            ViewType.Texture -> {
                (boundView.value as? TextureViewRenderer)?.release()
            }
        }
    } catch (e: Exception) {
        L.w { "[VideoRenderer] cleanupAllResourcesSync release failed: ${e.stackTraceToString()}" }
    }

    // Clearing both leaves later cleanup calls with nothing to remove.
    boundView.value = null
    boundVideoTrack.value = null
}

/**
 * Binds the latest track to the view on the main thread when the track or the reconnect
 * generation changed. Does nothing once released; releases everything if the lifecycle is
 * destroyed.
 */
private fun setupVideoIfNeeded(
    owner: LifecycleOwner,
    reconnectGeneration: Int,
    coroutineScope: CoroutineScope,
    isReleased: MutableState<Boolean>,
    visibility: ComposeVisibility,
    frameStatusListener: Ref.ObjectRef<FrameStatusListener?>,
    viewType: ViewType,
    boundProbe: MutableState<FrameSizeProbe?>,
    boundView: MutableState<Any?>,
    boundVideoTrack: MutableState<VideoTrack?>,
    boundGeneration: MutableIntState,
    lastAspect: LastAspect,
    currentOnFrameSize: State<((width: Int, height: Int, timestampNs: Long) -> Unit)?>,
    mainHandler: Handler,
    videoTrack: VideoTrack?,
    view: Any,
) {
    // Runs on the factory and on every update pass, so after release it returns immediately.
    if (isReleased.value) return

    // execute cleanup
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        // With the lifecycle destroyed, everything is released here instead of binding.
        cleanupAllResourcesSync(
            visibility, frameStatusListener, viewType, isReleased, boundProbe, boundView, boundVideoTrack
        )
        return
    }

    // should bind by Main Dispatchers
    if (boundVideoTrack.value != videoTrack || boundGeneration.intValue != reconnectGeneration) {
        // The bind is launched in the caller's scope on the main dispatcher, so it runs after this
        // pass returns. If that scope is already cancelled, no bind happens. Example: the same
        // track with generation going from 1 to 2 still mismatches and rebinds.
        coroutineScope.launch {
            withContext(Dispatchers.Main) {
                bindVideoTrack(
                    owner,
                    videoTrack,
                    reconnectGeneration,
                    lastAspect,
                    view,
                    isReleased,
                    visibility,
                    frameStatusListener,
                    viewType,
                    boundProbe,
                    boundView,
                    boundVideoTrack,
                    boundGeneration,
                    currentOnFrameSize,
                    mainHandler
                )
            }
        }
    }
}

/**
 * Binds [videoTrack] to the renderer on the main thread, unbinding any previously bound track
 * first.
 */
@SuppressLint("RestrictedApi")
private fun bindVideoTrack(
    owner: LifecycleOwner,
    videoTrack: VideoTrack?,
    reconnectGeneration: Int,
    lastAspect: LastAspect,
    attachedView: Any,
    isReleased: MutableState<Boolean>,
    visibility: ComposeVisibility,
    frameStatusListener: Ref.ObjectRef<FrameStatusListener?>,
    viewType: ViewType,
    probeHolder: MutableState<FrameSizeProbe?>,
    boundView: MutableState<Any?>,
    boundVideoTrack: MutableState<VideoTrack?>,
    boundGeneration: MutableIntState,
    currentOnFrameSize: State<((width: Int, height: Int, timestampNs: Long) -> Unit)?>,
    mainHandler: Handler,
) {
    // Both checks are repeated because release or lifecycle destruction can occur between
    // scheduling and this run.
    if (isReleased.value) return
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        cleanupAllResourcesSync(
            visibility, frameStatusListener, viewType, isReleased, probeHolder, boundView, boundVideoTrack
        )
        return
    }

    if (boundVideoTrack.value != null) lastAspect.value = 0f
    // The previous sink is removed before a new one is added, so this tile never leaves two sinks
    // on a track. With a null videoTrack this simply unbinds.
    cleanupVideoTrack(probeHolder, boundView, boundVideoTrack)

    when (viewType) {
        // The view itself is added with no probe, so onFrameSize is never reported for screen
        // share.
        ViewType.ScreenShare -> {
            // screen share: the view itself is the sink
            videoTrack?.addRenderer(attachedView as VideoSink)
        }
        ViewType.Texture -> {
            // A probe is inserted only when a frame-size callback exists at bind time. It takes
            // the view as its target, posts sizes through the main handler, and drops them after
            // release.
            if (currentOnFrameSize.value != null) {
                probeHolder.value = FrameSizeProbe(
                    target = attachedView as VideoSink,
                    post = { mainHandler.post(it) },
                    onSize = { width, height, timestampNs ->
                        if (!isReleased.value) currentOnFrameSize.value?.invoke(width, height, timestampNs)
                    },
                )
            }
            // Exactly one sink is added: the probe wrapping the view, or else the view itself.
            videoTrack?.addRenderer((probeHolder.value ?: attachedView) as VideoSink)
        }
    }

    // Recorded last, so later comparisons in setupVideoIfNeeded match only once this bind has
    // completed.
    boundVideoTrack.value = videoTrack
    boundGeneration.intValue = reconnectGeneration
}
