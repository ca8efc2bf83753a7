/*
 * Switches the floating speaker video between participants by keeping two stacked video slots and
 * crossfading from the outgoing picture to the incoming one. A coroutine effect keyed on
 * participant key, camera state and reconnect count picks one path per change: hide, instant swap,
 * direct load, or delayed fade. A second effect keyed on reconnect count clears everything. Both
 * effects and the layout below share the slots, active marker, committed key, transition flag and
 * fade alpha as Compose state, so each write during a phase triggers recomposition.
 */
package com.jalnoria.android.call.ui.screenshare

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

import com.jalnoria.android.base.log.lumberjack.L

import io.livekit.android.room.Room

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 浮动布局视频切换动画容器（两槽双缓冲）。
 *
 * 布局：两个独立的 Box 同时渲染在同一位置，通过 graphicsLayer.alpha 控制显示/隐藏。
 * - slotA 或 slotB 持有当前要显示的参与者的视频渲染
 * - 切换：新人加载到非活跃槽 → 短暂等待后，上层旧画面淡出、露出下层新画面 → 完成后交换活跃槽
 */
@Composable
fun ScreenShareFloatingSpeakerVideoTransition(
    modifier: Modifier = Modifier,
    room: Room,
    uiState: ScreenShareFloatingSpeakerUiState,
    reconnectCount: Int,
) {
    // Each slot keeps its renderer composed until it is set to null or replaced by a slot with
    // another key.
    var slotA by remember { mutableStateOf<VideoSlot?>(null) }
    var slotB by remember { mutableStateOf<VideoSlot?>(null) }
    var activeSlot by remember { mutableStateOf(ActiveSlot.A) }
    // Key of the participant last fully shown. Together with committedCameraOn, it decides whether
    // there is an outgoing picture to fade from.
    var committedKey by remember { mutableStateOf<String?>(null) }
    var committedCameraOn by remember { mutableStateOf(false) }
    // Starts at 1 and is snapped back to 1 at the end of every path, so only the fade phase ever
    // lowers it.
    val fadeAlpha = remember { Animatable(1f) }
    var inTransition by remember { mutableStateOf(false) }

    // Runs on first composition and on every reconnect. Setting both slots to null drops their
    // renderers.
    LaunchedEffect(reconnectCount) {
        slotA = null
        slotB = null
        activeSlot = ActiveSlot.A
        committedKey = null
        committedCameraOn = false
        inTransition = false
        fadeAlpha.snapTo(1f)
    }

    LaunchedEffect(uiState.participantKey, uiState.cameraEnabled, reconnectCount) {
        val targetKey = uiState.participantKey
        val targetParticipant = uiState.videoParticipant
        val targetCameraOn = uiState.cameraEnabled

        // Slots are kept when the camera turns off; the layout hides them with alpha 0. If the
        // camera comes back on for the same key, hasOutgoing is false and the direct load writes a
        // slot with the same key. key() then keeps the existing renderer.
        if (!targetCameraOn) {
            committedKey = targetKey
            committedCameraOn = false
            inTransition = false
            fadeAlpha.snapTo(1f)
            return@LaunchedEffect
        }
        // A camera that is on belongs to a participant, named by its key.
        if (targetKey == null || targetParticipant == null) return@LaunchedEffect

        // Fast-path: target already in the inactive slot (preloaded) → instant swap
        val inactiveSnapshot = when (activeSlot) {
            ActiveSlot.A -> slotB
            ActiveSlot.B -> slotA
        }
        // After a finished fade, the old participant stays in the now-inactive slot. Example: X in
        // A fades to Y in B, so the active slot is B and slotA still holds X. Switching back to X
        // only flips activeSlot, with no reload.
        if (inactiveSnapshot?.key == targetKey) {
            L.d { "[Call] FloatingSpeaker cache hit, instant swap to $targetKey" }
            activeSlot = when (activeSlot) {
                ActiveSlot.A -> ActiveSlot.B
                ActiveSlot.B -> ActiveSlot.A
            }
            committedKey = targetKey
            committedCameraOn = true
            inTransition = false
            fadeAlpha.snapTo(1f)
            return@LaunchedEffect
        }

        // With no committed key, the same key, or the camera off before, there is nothing visible
        // to fade from, so the target loads into the active slot at once.
        val hasOutgoing = committedKey != null && committedKey != targetKey && committedCameraOn
        if (!hasOutgoing) {
            // No outgoing content — load directly in one pass
            when (activeSlot) {
                ActiveSlot.A -> slotA = VideoSlot(participant = targetParticipant, key = targetKey)
                ActiveSlot.B -> slotB = VideoSlot(participant = targetParticipant, key = targetKey)
            }
            committedKey = targetKey
            committedCameraOn = true
            inTransition = false
            fadeAlpha.snapTo(1f)
            return@LaunchedEffect
        }

        L.d { "[Call] FloatingSpeaker transition start outgoing=$committedKey incoming=$targetKey" }

        // Phase 1: Load incoming into the inactive slot (hidden behind outgoing)
        when (activeSlot) {
            // Until inTransition is set, this inactive slot renders at alpha 0, so loading it
            // shows nothing yet.
            ActiveSlot.A -> slotB = VideoSlot(participant = targetParticipant, key = targetKey)
            ActiveSlot.B -> slotA = VideoSlot(participant = targetParticipant, key = targetKey)
        }

        // Phase 2: Fade — outgoing stays on top (zIndex 1) and fades out, incoming below (zIndex 0) stays visible
        fadeAlpha.snapTo(1f)
        val capturedKey = targetKey
        // While this flag is true, the active slot moves to zIndex 1 with alpha fadeAlpha, and the
        // inactive slot sits below at alpha 1.
        inTransition = true
        var completed = false
        try {
            // The change takes about 350 ms in total: 150 ms of pause plus a 200 ms fade. A new
            // key or camera state cancels this coroutine, and the finally block runs.
            delay(150) // Short pause before the fade starts
            fadeAlpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 200),
            )
            // Phase 3: Swap — incoming becomes active, committedKey confirmed
            activeSlot = when (activeSlot) {
                ActiveSlot.A -> ActiveSlot.B
                ActiveSlot.B -> ActiveSlot.A
            }
            // The key is committed only after the fade ends. After a cancelled fade, the next run
            // still sees the outgoing participant as committed.
            committedKey = capturedKey
            committedCameraOn = true
            completed = true
            L.d { "[Call] FloatingSpeaker transition completed incoming=$capturedKey" }
        } finally {
            inTransition = false
            // activeSlot was never flipped, so clearing the inactive slot removes only the
            // half-shown incoming participant.
            if (!completed) {
                // Revert: clear incoming slot, activeSlot still points to outgoing (correct)
                when (activeSlot) {
                    ActiveSlot.A -> slotB = null
                    ActiveSlot.B -> slotA = null
                }
                L.d { "[Call] FloatingSpeaker transition cancelled, reverted incoming=$capturedKey" }
            }
            // snapTo suspends, and in a cancelled coroutine it would throw before resetting.
            // NonCancellable makes sure the alpha returns to 1.
            withContext(NonCancellable) {
                fadeAlpha.snapTo(1f)
            }
        }
    }

    // Reading the value during composition makes every animation frame recompose. The
    // graphicsLayer blocks then use this snapshot.
    val currentFadeAlpha = fadeAlpha.value
    val cameraOn = uiState.cameraEnabled

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        slotA?.let { slot ->
            val isActive = activeSlot == ActiveSlot.A
            // Renderer identity follows the participant key. A new key rebuilds the subtree, while
            // the same key reuses it.
            key(slot.key) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(
                            when {
                                inTransition && isActive -> 1f  // outgoing on top
                                else -> 0f
                            }
                        )
                        .graphicsLayer {
                            // Example: at fadeAlpha 0.4 mid-fade, the outgoing picture draws at
                            // 40% over the incoming picture at 100%. Outside a fade, the active
                            // slot draws at 1 and the preloaded slot at 0.
                            alpha = when {
                                !cameraOn -> 0f
                                inTransition && isActive -> currentFadeAlpha
                                inTransition && !isActive -> 1f
                                isActive -> 1f
                                else -> 0f
                            }
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    StableFloatingVideoRenderer(
                        room = room,
                        participant = slot.participant,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
        // Same as slotA, with the roles of A and B swapped.
        slotB?.let { slot ->
            val isActive = activeSlot == ActiveSlot.B
            key(slot.key) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(
                            when {
                                inTransition && isActive -> 1f
                                else -> 0f
                            }
                        )
                        .graphicsLayer {
                            alpha = when {
                                !cameraOn -> 0f
                                inTransition && isActive -> currentFadeAlpha
                                inTransition && !isActive -> 1f
                                isActive -> 1f
                                else -> 0f
                            }
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    StableFloatingVideoRenderer(
                        room = room,
                        participant = slot.participant,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}
