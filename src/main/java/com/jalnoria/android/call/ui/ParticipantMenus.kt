package com.jalnoria.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.R
import com.jalnoria.android.call.core.CallUiController
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

/** Whether this device may mute [participant]: another member, when muting others is allowed. */
fun isMuteMenuTarget(participant: Participant, muteOtherEnabled: Boolean): Boolean =
    muteOtherEnabled && participant is RemoteParticipant

/** A tap opens the mute menu at the touch point while [participant] can be muted and has the mic on. */
fun Modifier.muteMenuTapTarget(
    participant: Participant,
    muteOtherEnabled: Boolean,
    pillTapEnabled: Boolean,
    onOpenMenuOnly: (Offset) -> Unit,
): Modifier = pointerInput(participant, muteOtherEnabled, pillTapEnabled) {
    detectTapGestures { touch ->
        if (pillTapEnabled && isMuteMenuTarget(participant, muteOtherEnabled) && participant.isMicrophoneEnabled) onOpenMenuOnly(touch)
    }
}

/** The one-item menu that mutes [targetName], shown at [touch]; [onMenuVisibleChanged] follows [expanded]. */
@Composable
fun ParticipantMuteMenu(
    expanded: Boolean,
    touch: Offset,
    targetName: String,
    onDismiss: () -> Unit,
    onToggle: () -> Unit,
    onMenuVisibleChanged: (Boolean) -> Unit,
) {
    LaunchedEffect(expanded) { onMenuVisibleChanged(expanded) }
    val offset = with(LocalDensity.current) { DpOffset(touch.x.toDp(), touch.y.toDp()) }
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss, offset = offset) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.call_mute_participant_menu_item, targetName)) },
            onClick = onToggle,
            modifier = Modifier.testTag("call_mute_menu_item"),
        )
    }
}

/** A small warning dot on the tile of [uid] while its network is poor; not shown in a call of one. */
@Composable
fun ParticipantWeakNetworkBadge(
    callUiController: CallUiController,
    myId: String,
    uid: String,
    participantCount: Int,
    modifier: Modifier = Modifier,
) {
    val weak by callUiController.weakNetworkUids.collectAsState()
    if (participantCount <= 1 || uid !in weak) return
    val color = if (uid == myId) JalnoriaTheme.colors.textError else JalnoriaTheme.colors.textWarning
    androidx.compose.foundation.layout.Box(modifier.size(10.dp).background(color, JalnoriaTheme.radius.largeShape).testTag("call_weak_network"))
}
