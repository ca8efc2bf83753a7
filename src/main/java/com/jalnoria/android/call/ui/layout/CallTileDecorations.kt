/*
 * Draws the overlays on a call participant's tile, plus the centred avatar view used when a tile
 * fills the window. TileDecorations stacks three layers inside the tile's BoxScope: a speaking
 * border, a status pill at the bottom start that can open a mute menu, and a weak-network badge at
 * the top end. The pill and TileMuteMenu share one TileMuteMenuState: a tap on the pill stores the
 * PILL anchor and touch offset, and the menu expands only while the state's anchor equals the
 * anchor it was given.
 */
package com.jalnoria.android.call.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ApplicationHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.CallUserDisplayInfo
import com.jalnoria.android.call.ui.ParticipantMuteMenu
import com.jalnoria.android.call.ui.ShowSpeakerStatusView
import com.jalnoria.android.call.ui.ParticipantWeakNetworkBadge
import com.jalnoria.android.call.ui.muteMenuTapTarget
import dagger.hilt.android.EntryPointAccessors
import io.livekit.android.room.participant.Participant
import io.livekit.android.util.flow

private val SPEAKING_STROKE = 3.dp
/**
 * The pill height and the insets below are combined so the whole pill box is exactly one minimum
 * touch target tall.
 */
private val STATUS_PILL_HEIGHT = 24.dp
private val STATUS_PILL_INSET_START = 4.dp
private val STATUS_PILL_INSET_BOTTOM = 4.33.dp
/**
 * End padding widens the tappable area past the pill's drawn background.
 */
private val STATUS_PILL_HIT_SLOP_END = 12.dp
private val BADGE_INSET = 6.dp
private val FULL_WINDOW_AVATAR = 96.dp
private val FULL_WINDOW_AVATAR_GAP = 8.dp

@Composable
fun FullWindowAvatarInfo(
    participant: Participant,
    displayInfo: CallUserDisplayInfo,
    displayName: String,
    speakingEnabled: Boolean,
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The avatar appears only when avatarData is non-null; the spacer and speaker status are
        // drawn either way.
        displayInfo.avatarData?.let { avatarData ->
            val point = remember {
                EntryPointAccessors.fromApplication(
                    ApplicationHelper.instance,
                    LCallManager.EntryPoint::class.java,
                )
            }
            point.callToChatController.Avatar(avatarData, FULL_WINDOW_AVATAR)
        }
        Spacer(Modifier.height(FULL_WINDOW_AVATAR_GAP))
        ShowSpeakerStatusView(participant, displayName, speakingEnabled)
    }
}

@Composable
fun TileMuteMenu(
    viewModel: LCallViewModel,
    participant: Participant,
    displayName: String,
    state: TileMuteMenuState,
    anchor: TileMenuAnchor,
) {
    // Several tiles can share one state, so the menu expands only for the anchor the tap recorded.
    ParticipantMuteMenu(
        expanded = state.anchor == anchor,
        touch = state.touch,
        targetName = displayName,
        onDismiss = remember(state) { state::close },
        onToggle = remember(state, viewModel, participant, displayName) {
            {
                // The menu is closed before the mute toggle is requested, so it dismisses even
                // when toggling does nothing visible.
                state.close()
                viewModel.toggleMute(participant, displayName)
            }
        },
        onMenuVisibleChanged = remember(viewModel.callUiController) {
            viewModel.callUiController::setParticipantMenuOpen
        },
    )
}

@Composable
fun BoxScope.TileDecorations(
    viewModel: LCallViewModel,
    participant: Participant,
    uid: String,
    displayName: String,
    participantCount: Int,
    shape: Shape,
    muteOtherEnabled: Boolean,
    menu: TileMuteMenuState?,
) {
    val speakingEnabled by viewModel.callUiController.speakingEnabled.collectAsState()
    val speaking by participant::isSpeaking.flow.collectAsState()
    // The border is drawn only when both values are true; a false or null from either hides it.
    if (speaking == true && speakingEnabled == true) {
        Box(
            Modifier
                .matchParentSize()
                .border(SPEAKING_STROKE, JalnoriaTheme.colors.textInfo, shape)
        )
    }

    // With no menu state the pill gets no tap handling and only shows status.
    Box(
        Modifier
            .align(Alignment.BottomStart)
            .testTag("call_tile_status")
            .then(
                if (menu == null) Modifier
                else {
                    // The callback records the PILL anchor and tap offset, which makes the
                    // PILL-anchored TileMuteMenu below expand at that point.
                    val onOpen = remember(menu) {
                        { touch: Offset -> menu.open(TileMenuAnchor.PILL, touch) }
                    }
                    Modifier.muteMenuTapTarget(
                        participant = participant,
                        muteOtherEnabled = muteOtherEnabled,
                        pillTapEnabled = true,
                        onOpenMenuOnly = onOpen,
                    )
                },
            ),
    ) {
        // The top padding is the touch target minus the pill height and bottom inset, so the outer
        // box is a full touch target tall. For example, a 48dp target gives 48 - 24 - 4.33 =
        // 19.67dp.
        Row(
            Modifier
                .padding(
                    start = STATUS_PILL_INSET_START,
                    top = JalnoriaTheme.spacing.minTouchTarget - STATUS_PILL_HEIGHT -
                            STATUS_PILL_INSET_BOTTOM,
                    end = STATUS_PILL_HIT_SLOP_END,
                    bottom = STATUS_PILL_INSET_BOTTOM,
                )
                .wrapContentWidth()
                .height(STATUS_PILL_HEIGHT)
                .background(
                    JalnoriaTheme.colors.backgroundPagePrimary,
                    JalnoriaTheme.radius.mediumShape,
                )
                .padding(
                    horizontal = JalnoriaTheme.spacing.insetSmall,
                    vertical = JalnoriaTheme.spacing.insetXSmall,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            ShowSpeakerStatusView(participant, displayName, speakingEnabled == true)
        }
        // The menu is placed inside the pill's Box so it is positioned relative to the pill.
        menu?.let { TileMuteMenu(viewModel, participant, displayName, it, TileMenuAnchor.PILL) }
    }

    // The id is remembered once per composition; the badge compares it with uid and
    // participantCount to decide what it shows.
    ParticipantWeakNetworkBadge(
        callUiController = viewModel.callUiController,
        myId = remember { globalServices.myId },
        uid = uid,
        participantCount = participantCount,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(BADGE_INSET),
    )
}
