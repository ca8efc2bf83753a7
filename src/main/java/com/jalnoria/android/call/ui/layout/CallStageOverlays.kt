/*
 * Composables that draw the call stage's overlay layers: a ringing screen, a remote screen-share
 * tile and the picture-in-picture labels. Each reads the call state from LCallViewModel flows
 * through collectAsState, so any new emitted value recomposes the part that reads it. The share
 * tile also sends data back the other way. It reports decoded frame sizes to
 * viewModel.layoutInputs, forwards taps to the UI controller and layout, and refreshes the
 * screen-share fallback when the sharer changes. The sizes and insets at the end of the file are
 * shared by these composables.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R
import com.jalnoria.android.call.core.callMemberId
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.data.CallUserDisplayInfo
import com.jalnoria.android.call.layout.ContentMode
import com.jalnoria.android.call.ui.ShowSpeakerStatusView
import com.jalnoria.android.call.ui.participantDisplayName
import com.jalnoria.android.call.ui.screenshare.ScreenSharingView
import com.jalnoria.android.call.ui.video.ScaleType
import com.jalnoria.android.call.util.StringUtil

import dagger.hilt.android.EntryPointAccessors

import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

/**
 * Ringing state: the callee's avatar above a status line (calling/connecting in PiP, the callee's
 * name otherwise), optionally on an opaque theme background.
 */
@Composable
fun CallRingOverlay(
    viewModel: LCallViewModel,
    calleeUid: String,
    displayInfo: CallUserDisplayInfo?,
    inPip: Boolean,
    opaque: Boolean = true,
) {
    val status by viewModel.callStatus.collectAsState()

    // The Hilt entry point lookup is wrapped in remember with no key, so it runs once per
    // composition instance instead of on every recomposition.
    val controller = remember {
        EntryPointAccessors.fromApplication(
            ApplicationHelper.instance,
            LCallManager.EntryPoint::class.java
        ).callToChatController
    }

    // In PiP, only CALLING gets its own text; every other status shows the connecting title.
    // Outside PiP, the callee's display name is shown instead, passed through truncateWithEllipsis
    // with a limit of 14.
    val tip = if (inPip) {
        stringResource(
            if (status == CallStatus.CALLING) R.string.call_status_calling else R.string.call_connecting_title
        )
    } else {
        val calleeName = displayInfo?.name
        StringUtil.truncateWithEllipsis(participantDisplayName(calleeUid, calleeName), 14)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("call_ring_overlay")
            .then(if (opaque) Modifier.background(JalnoriaTheme.colors.background) else Modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar is drawn only when both displayInfo and its avatarData are non-null. The
        // spacer and status text are drawn in every case, so the text stays centred either way.
        displayInfo?.avatarData?.let { avatarData ->
            controller.Avatar(avatarData, if (inPip) RING_AVATAR_PIP else RING_AVATAR)
        }
        Spacer(Modifier.height(if (inPip) JalnoriaTheme.spacing.stackXSmall else JalnoriaTheme.spacing.stackSmall))
        Text(
            text = tip,
            color = Color.White,
            style = if (inPip) JalnoriaTheme.typography.p4 else JalnoriaTheme.typography.p2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun CallShareTile(
    viewModel: LCallViewModel,
    room: Room,
    sharer: RemoteParticipant?,
    inPip: Boolean,
    contentMode: ContentMode?,
    frame: ShareFrame,
) {
    // With no sharer the function returns before any state is collected or remembered, and the
    // tile draws nothing.
    val p = sharer ?: return

    // Each new reconnect count triggers a recomposition and is passed to ScreenSharingView as its
    // reconnectCount.
    val previewRequestReady by viewModel.callUiController.reconnectCount.collectAsState()
    val memberId = p.callMemberId()
    // The callback is keyed on memberId, so a new lambda is built only when the sharer's member id
    // changes. It forwards only width and height for that member.
    val onShareFrameSize = remember(memberId) {
        { width: Int, height: Int, timestampMs: Long ->
            viewModel.layoutInputs.onShareFrameSize(memberId, width, height)
        }
    }

    // Single tap shows/hides the chrome; double tap toggles the share zoom.
    val tapModifier = Modifier.pointerInput(Unit) {
        detectTapGestures(
            onTap = { viewModel.callUiController.toggleOverlays() },
            onDoubleTap = { viewModel.layout.toggleShareZoom() },
        )
    }
    // When frame.clip is set, the content is drawn only inside that rectangle, using its edges as
    // pixel coordinates. The modifier is remembered per clip value. Without a clip, a plain
    // Modifier leaves the content unclipped.
    val clipModifier = frame.clip?.let { clip ->
        remember(clip) {
            Modifier.drawWithContent {
                clipRect(
                    left = clip.left.toFloat(),
                    top = clip.top.toFloat(),
                    right = clip.right.toFloat(),
                    bottom = clip.bottom.toFloat(),
                ) { this@drawWithContent.drawContent() }
            }
        }
    } ?: Modifier

    // The clip only limits drawing, not hit testing, so taps still register over the whole box,
    // including the clipped-away area.
    Box(modifier = Modifier.fillMaxSize().then(clipModifier).then(tapModifier)) {
        // The zoom reset key pairs inPip with contentMode, so a change to either one produces a
        // new key. The scale type is Fill only for ContentMode.FILL; a null or any other mode
        // gives FitInside.
        ScreenSharingView(
            room = room,
            participant = p,
            reconnectCount = previewRequestReady,
            zoomResetKey = inPip to contentMode,
            scaleType = if (contentMode == ContentMode.FILL) {
                ScaleType.Fill
            } else {
                ScaleType.FitInside
            },
            onFrameSize = onShareFrameSize,
            panSlack = frame.panSlack,
        )
    }
    // Keyed on the sharer's sid, this effect runs on first composition and again only when the sid
    // changes, not on every recomposition.
    LaunchedEffect(p.sid) {
        viewModel.updateScreenShareFallback(p)
    }
}

// Compact rounded label on the page background.
@Composable
private fun PipLabel(modifier: Modifier, content: @Composable () -> Unit) {
    // The outer padding comes before the background, so the inset lies outside the rounded shape.
    // The second padding spaces the content inside it.
    Box(
        modifier = modifier
            .padding(PIP_LABEL_INSET)
            .background(JalnoriaTheme.colors.backgroundPagePrimary, JalnoriaTheme.radius.mediumShape)
            .padding(horizontal = JalnoriaTheme.spacing.insetXSmall, vertical = 2.dp),
    ) { content() }
}

// PiP overlays: call duration anchored top-end while the timer runs; the sharer label, or else the
// speaker status, anchored bottom-start.
@Composable
fun CallPipOverlay(
    viewModel: LCallViewModel,
    focus: Participant?,
    focusName: String,
    sharerName: String?,
) {
    // The duration text is collected continuously but shown only while callTimerRunning is true.
    val duration by viewModel.timerManager.callDurationText.collectAsState()
    val timerRunning by viewModel.timerManager.callTimerRunning.collectAsState()

    val speakingEnabled by viewModel.callUiController.speakingEnabled.collectAsState()
    Box(modifier = Modifier.fillMaxSize().testTag("call_pip_overlay")) {
        if (timerRunning) {
            PipLabel(Modifier.align(Alignment.TopEnd)) {
                Text(
                    text = duration,
                    color = JalnoriaTheme.colors.textPrimary,
                    style = JalnoriaTheme.typography.p5,
                    maxLines = 1,
                )
            }
        }
        val bottomStart = Modifier.align(Alignment.BottomStart)
        // A sharer label takes priority over the focused participant's speaker status. When both
        // sharerName and focus are null, nothing is anchored bottom-start.
        when {
            // Only the name is truncated to 14 before the sharing title is appended. Any further
            // overflow of the combined string is then cut off by the Ellipsis setting.
            sharerName != null -> PipLabel(bottomStart) {
                Text(
                    text = StringUtil.truncateWithEllipsis(sharerName, 14) + stringResource(R.string.call_screen_sharing_title),
                    color = JalnoriaTheme.colors.textPrimary,
                    style = JalnoriaTheme.typography.p5,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            focus != null -> PipLabel(bottomStart) {
                ShowSpeakerStatusView(
                    participant = focus,
                    displayName = focusName,
                    speakingEnabled = speakingEnabled,
                )
            }
        }
    }
}

/**
 * The ringing avatar is drawn at 96 dp full-screen and 48 dp in PiP.
 */
private val RING_AVATAR = 96.dp
private val RING_AVATAR_PIP = 48.dp
// Inset of PiP labels from the container edge.
private val PIP_LABEL_INSET = 6.dp
