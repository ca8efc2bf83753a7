/*
 * Lays out the call screen's shared overlays and connects their callbacks to the view model and
 * its UI controller. CommonCallOverlays owns the E2EE sheet's visibility and hands the top bar a
 * hint callback that reveals the controls and opens the sheet. It delegates the status bar and
 * control bar to RenderTopAndBottomOverlays. Both functions collect the controller's PiP flow on
 * their own; entering PiP closes the sheet and removes the control bar. While the user shares
 * their screen, an effect hides the chrome after five seconds without interaction, checking once
 * per second and refreshing the interaction time while any panel or the participant menu is open.
 */
package com.jalnoria.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import com.jalnoria.android.base.ui.compose.e2ee.E2eeInfoSheetDialog
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.ui.alert.ShowCriticalAlertConfirmView
import com.jalnoria.android.base.call.CallRole

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Composes the call overlays shared by all call modes: top status bar with auto-hide, bottom
 * control bar, bottom sheets, participant list, critical alert confirmation and the E2EE info
 * sheet. `isOneVOneCall` / `isUserSharingScreen` select the layout variant per mode.
 */
@Composable
fun CommonCallOverlays(
    viewModel: LCallViewModel,
    isOneVOneCall: Boolean,
    isUserSharingScreen: Boolean,
    callConfig: CallConfig,
    callIntent: CallIntent,
    callRole: CallRole,
    conversationId: String?,
    muteOtherEnabled: Boolean,
    onInviteUsersClick: () -> Unit,
    onWindowZoomOutClick: () -> Unit,
    onExitClick: (CallExitParams, CallEndType) -> Unit,
) {
    // Visibility of the End-to-End encryption info sheet.
    var showE2eeSheet by remember { mutableStateOf(false) }

    // The E2EE hint is passed down as a lambda so that showE2eeSheet stays owned here and the
    // lower function only signals a click.
    RenderTopAndBottomOverlays(
        viewModel = viewModel,
        isOneVOneCall = isOneVOneCall,
        isUserSharingScreen = isUserSharingScreen,
        callConfig = callConfig,
        callIntent = callIntent,
        callRole = callRole,
        conversationId = conversationId,
        onWindowZoomOutClick = onWindowZoomOutClick,
        onInviteUsersClick = onInviteUsersClick,
        onExitClick = onExitClick,
        onE2eeHintClick = {
            // Reveal the controls and open the sheet.
            viewModel.layout.setControlsHidden(false)
            showE2eeSheet = true
        },
    )

    // Dismissing clears the controller's showToolBarBottomViewEnable flag; no local state tracks
    // this sheet.
    ShowItemsBottomView(
        lCallViewModel = viewModel,
        isLargeScreen = isOneVOneCall,
        onDismiss = { viewModel.callUiController.showToolBarBottomViewEnable = false },
        onNoiseGateChanged = { enabled -> viewModel.setDeNoiseEnabled(enabled) },
        onDeNoiseModeChanged = { mode -> viewModel.setDeNoiseMode(mode) },
        onVoicePresetChanged = { preset -> viewModel.setVoicePreset(preset) },
        onInviteUsersClick = onInviteUsersClick,
    )

    ShowParticipantsListView(
        lCallViewModel = viewModel,
        muteOtherEnabled = muteOtherEnabled,
        onInviteUsersClick = onInviteUsersClick,
    )

    // rememberCoroutineScope is cancelled when the overlays leave composition, so a pending
    // critical-alert call is cancelled with them.
    val scope = rememberCoroutineScope()
    ShowCriticalAlertConfirmView(
        lCallViewModel = viewModel,
        dismiss = { viewModel.callUiController.showCriticalAlertConfirmViewEnabled = false },
        confirmCallback = { gid ->
            scope.launch {
                val result = viewModel.handleCriticalAlertNew(gid)
                // A true result closes the confirm view and a false result keeps it open.
                viewModel.callUiController.showCriticalAlertConfirmViewEnabled = !result
            }
        }
    )

    // Close the E2EE sheet when the call enters PiP; while in PiP the sheet is also kept hidden.
    val inPipMode by viewModel.callUiController.isInPipMode().collectAsState(initial = false)
    // Keyed on inPipMode, so it runs again on every PiP change; entering PiP clears the flag, so
    // the sheet does not reappear when the call returns to fullscreen.
    LaunchedEffect(inPipMode) {
        if (inPipMode) showE2eeSheet = false
    }

    // The extra !inPipMode check hides the sheet in the frame before the effect has cleared the
    // flag.
    E2eeInfoSheetDialog(
        visible = showE2eeSheet && !inPipMode,
        learnMoreUrl = viewModel.e2eeLearnMoreUrl,
        onDismiss = { showE2eeSheet = false },
    )
}

/**
 * Always renders the status bar, renders the control bar only outside PiP, and runs the
 * screen-share auto-hide loop.
 */
@Composable
private fun RenderTopAndBottomOverlays(
    viewModel: LCallViewModel,
    isOneVOneCall: Boolean,
    isUserSharingScreen: Boolean,
    callConfig: CallConfig,
    callIntent: CallIntent,
    callRole: CallRole,
    conversationId: String?,
    onWindowZoomOutClick: () -> Unit,
    onInviteUsersClick: () -> Unit,
    onExitClick: (CallExitParams, CallEndType) -> Unit,
    onE2eeHintClick: () -> Unit,
) {
    // Collect PiP state so both status bar and control bar can react to PiP changes
    val inPipMode by viewModel.callUiController.isInPipMode().collectAsState(initial = false)
    // Auto-hide only runs while screen sharing.
    LaunchedEffect(isUserSharingScreen) {
        // Keyed on isUserSharingScreen, so when sharing stops the loop is cancelled, and when
        // sharing starts it is launched again.
        if (!isUserSharingScreen) return@LaunchedEffect
        // collectLatest cancels a running countdown on each new emission; a false emission ends it
        // without hiding anything.
        viewModel.callUiController.showTopStatusViewEnabled.collectLatest { visible ->
            if (!visible) return@collectLatest
            // Resets the interaction time so that a freshly shown bar gets the full five seconds.
            viewModel.callUiController.notifyScreenShareInteraction()
            while (isActive) {
                delay(1000)
                // While a panel or the participant menu is open, the countdown cannot fire.
                val panelOpen = viewModel.callUiController.isAnyPanelOpen() || viewModel.callUiController.participantMenuOpen.value
                if (!panelOpen) {
                    val elapsed = System.currentTimeMillis() - viewModel.callUiController.screenShareLastInteractionTime
                    // Example: with the last interaction at t=0, the one-second ticks at about 1s
                    // through 4s do nothing, and the tick where elapsed reaches 5000 hides the
                    // chrome; the loop then exits until the flag emits true again.
                    if (elapsed >= 5000L) {
                        viewModel.callUiController.autoHideChrome()
                        break
                    }
                } else {
                    // Keep lastInteractionTime fresh while panels are open
                    viewModel.callUiController.notifyScreenShareInteraction()
                }
            }
        }
    }

    MainPageWithTopStatusView(
        lCallViewModel = viewModel,
        inPipMode = inPipMode,
        isLargeScreen = isOneVOneCall,
        isUserSharingScreen = isUserSharingScreen,
        callConfig = callConfig,
        callIntent = callIntent,
        onWindowZoomOutClick = onWindowZoomOutClick,
        onE2eeHintClick = onE2eeHintClick,
    )
    // Control bar: shown in fullscreen, hidden in PiP
    if (!inPipMode) {
        // The control bar reports only the call type and end type; the exit callback adds the room
        // id, caller id, role and conversation id to form CallExitParams.
        MainPageWithBottomControlView(
            lCallViewModel = viewModel,
            isOneVOneCall = isOneVOneCall,
            isUserSharingScreen = isUserSharingScreen,
            onInviteUsersClick = onInviteUsersClick,
            onWindowZoomOutClick = onWindowZoomOutClick,
            onExitClick = { callType, callEndType ->
                onExitClick(
                    CallExitParams(viewModel.roomId, callIntent.callerId, callRole, callType, conversationId),
                    callEndType,
                )
            },
        )
    }
}
