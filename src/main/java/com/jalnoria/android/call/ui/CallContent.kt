/*
 * Builds the full-screen call screen in Compose. CallContent collects the view model's call type
 * and layout state, works out fold and tabletop geometry and whether system chrome should be
 * hidden, and shares these with the whole tree through composition locals before drawing the
 * container. CallContentContainer is the root Box: it sends taps to onScreenClick and, while the
 * user shares their screen, reports every touch to the UI controller. CallStageContent draws the
 * call stage and stacks overlays above it, which become invisible in picture-in-picture. Two
 * disposable effects push window state to the hosting activity: status-bar visibility and a dialog
 * anchor, and both are reset on dispose.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jalnoria.android.base.call.CallRole
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.base.widget.DialogAnchor
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.LCallActivity
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.data.BottomCallEndAction
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallExitParams
import com.jalnoria.android.call.handler.InviteCallHandler
import com.jalnoria.android.call.layout.Posture
import com.jalnoria.android.call.layout.Size
import com.jalnoria.android.call.layout.postureOf
import com.jalnoria.android.call.ui.actionbar.rememberCallSideRail
import com.jalnoria.android.call.ui.actionbar.rememberCallWindowSizeDp
import com.jalnoria.android.call.ui.actionbar.sideRailEndPadding
import com.jalnoria.android.call.ui.barrage.BubbleOverlayWindowHost
import com.jalnoria.android.call.ui.invite.InviteViewState
import com.jalnoria.android.call.ui.invite.MeetingInviteScreen
import com.jalnoria.android.call.ui.layout.CallLayoutReportKey
import com.jalnoria.android.call.ui.layout.CallLayoutReporter
import com.jalnoria.android.call.ui.layout.CallStage
import com.jalnoria.android.call.ui.layout.LocalCallFrameSizeSink
import com.jalnoria.android.call.ui.layout.LocalCallLayoutReportKey
import com.jalnoria.android.call.ui.layout.gatedFoldDp
import com.jalnoria.android.call.ui.screenshare.LocalCallStatusBarHidden
import com.jalnoria.android.call.ui.screenshare.ScreenShareSpeakerBanner
import com.jalnoria.android.call.ui.screenshare.getActivity
import com.jalnoria.android.call.ui.tabletop.LocalCallTabletop
import com.jalnoria.android.call.ui.tabletop.TabletopGeometry
import com.jalnoria.android.call.ui.tabletop.planTabletop
import com.jalnoria.android.call.ui.tabletop.rememberGatedFold
import com.jalnoria.android.call.ui.tabletop.rememberShareHalfOpen
import com.jalnoria.android.call.ui.tabletop.rememberTabletopBottomInsetDp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import io.livekit.android.room.Room
import kotlin.math.roundToInt

@Composable
fun CallContent(
    room: Room? = null, viewModel: LCallViewModel, inviteCallHandler: InviteCallHandler? = null,
    isUserSharingScreen: Boolean = false, callConfig: CallConfig,
    callIntent: CallIntent, callRole: CallRole, conversationId: String?,
    autoHideTimeout: Long, muteOtherEnabled: Boolean, onScreenClick: () -> Unit,
    onCallTypeChanged: (String) -> Unit, onInviteUsersClick: () -> Unit,
    onWindowZoomOutClick: () -> Unit, onInviteViewAction: (InviteViewState) -> Unit,
    onExitClick: (CallExitParams, CallEndType) -> Unit,
    onBottomCallEndAction: (BottomCallEndAction) -> Unit
) {
    // The call type is collected as Compose state, so each new value from the view model
    // recomposes this function with the fresh string.
    val localCallType by viewModel.callType.collectAsState()
    // Keyed on the type, so the callback fires once on first composition and again on each change,
    // not on every recomposition.
    LaunchedEffect(localCallType) { onCallTypeChanged(localCallType) }

    // Everything below reads JalnoriaTheme.colors, so it must stay inside this theme block.
    JalnoriaTheme(true) {
        // SideEffect sets status bar color for call screen.
        val systemUiController = rememberSystemUiController()
        val statusBarColor = JalnoriaTheme.colors.backgroundPagePrimary
        // SideEffect runs after every successful composition, so the colour is applied again
        // whenever the theme colour read above changes. darkIcons = false asks for light
        // status-bar icons.
        SideEffect { systemUiController.setStatusBarColor(color = statusBarColor, darkIcons = false) }

        val gate = rememberGatedFold(viewModel.callUiController)
        val windowSize = rememberCallWindowSizeDp()
        val frameSize = Size(windowSize.width.toDouble(), windowSize.height.toDouble())
        val bottomInsetDp = rememberTabletopBottomInsetDp()
        // Fold rect (in dp) derived from the gated geometry; null when there is no usable fold.
        val gatedFold = remember(gate, frameSize, bottomInsetDp) { gatedFoldDp(gate, frameSize, bottomInsetDp) }
        // Only whether a fold rect exists is passed here, not the rect itself.
        val shareHalfOpen = rememberShareHalfOpen(gatedFold != null)
        // The safe cast yields null when the context's activity is not an LCallActivity; the
        // effect below then does nothing.
        val activity = LocalContext.current.getActivity() as? LCallActivity
        // Relaunched whenever the half-open flag or the activity changes, so the activity hears
        // each transition.
        LaunchedEffect(shareHalfOpen, activity) { activity?.onFoldHalfOpenChanged(shareHalfOpen) }
        val layoutState by viewModel.layout.state.collectAsState()
        val plan = layoutState.plan
        // Both lastInput and its fold may be null, for example before any layout input has been
        // recorded. planTabletop receives that null as-is.
        val fold = viewModel.layout.lastInput?.fold
        val density = LocalDensity.current.density
        // The result may be null. CallDialogAnchorEffect treats null as the default dialog
        // position.
        val tabletop = planTabletop(plan, fold, frameSize, density)
        // Status bar is hidden while sharing the screen, while controls are hidden, or in tabletop posture.
        val chromeHidden = isUserSharingScreen || layoutState.controlsHidden ||
            postureOf(gatedFold) == Posture.TABLETOP
        // The effect is keyed on this flag, so each flip hides or shows the status bar once.
        CallStatusBarEffect(chromeHidden)
        CallDialogAnchorEffect(tabletop)
        // Remembered without keys, so the same report key object lives as long as this
        // composition.
        val layoutReportKey = remember { CallLayoutReportKey() }
        // These values are visible to every composable inside, including the reporter and the
        // whole stage. Moving a consumer outside this block would make it read the locals'
        // defaults.
        CompositionLocalProvider(
            LocalCallTabletop provides tabletop,
            LocalCallFrameSizeSink provides viewModel.layoutInputs,
            LocalCallLayoutReportKey provides layoutReportKey,
            LocalCallStatusBarHidden provides chromeHidden,
        ) {
            // isGroup is true for every call type string other than ONE_ON_ONE. The reporter gets
            // the raw gate, not the dp fold rect derived from it.
            CallLayoutReporter(
                controller = viewModel.layout,
                uiController = viewModel.callUiController,
                isGroup = localCallType != CallType.ONE_ON_ONE.type,
                statusBarHidden = chromeHidden,
                gatedFold = gate
            )
            CallContentContainer(
                room = room,
                currentCallType = localCallType,
                viewModel = viewModel,
                inviteCallHandler = inviteCallHandler,
                isUserSharingScreen = isUserSharingScreen,
                callConfig = callConfig,
                callIntent = callIntent,
                callRole = callRole,
                conversationId = conversationId,
                autoHideTimeout = autoHideTimeout,
                muteOtherEnabled = muteOtherEnabled,
                onScreenClick = onScreenClick,
                onInviteUsersClick = onInviteUsersClick,
                onWindowZoomOutClick = onWindowZoomOutClick,
                onInviteViewAction = onInviteViewAction,
                onExitClick = onExitClick,
                onBottomCallEndAction = onBottomCallEndAction
            )
        }
    }
}

@Composable
private fun CallContentContainer(
    room: Room?,
    currentCallType: String,
    viewModel: LCallViewModel,
    inviteCallHandler: InviteCallHandler?,
    isUserSharingScreen: Boolean,
    callConfig: CallConfig,
    callIntent: CallIntent,
    callRole: CallRole,
    conversationId: String?,
    autoHideTimeout: Long,
    muteOtherEnabled: Boolean,
    onScreenClick: () -> Unit,
    onInviteUsersClick: () -> Unit,
    onWindowZoomOutClick: () -> Unit,
    onInviteViewAction: (InviteViewState) -> Unit,
    onExitClick: (CallExitParams, CallEndType) -> Unit,
    onBottomCallEndAction: (BottomCallEndAction) -> Unit
) {
    // Remembered so the clickable below keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = false }
            .testTag("call_root")
            // Bump last-interaction on ANY sharer-screen touch (Initial pass).
            .pointerInput(isUserSharingScreen) {
                // When not sharing, the block returns at once and no touch tracking runs.
                if (!isUserSharingScreen) return@pointerInput
                awaitPointerEventScope {
                    while (true) {
                        // The Initial pass sees each event before the children do. The event is
                        // not consumed, so children and the clickable below still receive it.
                        // Every pointer event counts, including moves and releases, not just the
                        // first touch.
                        awaitPointerEvent(PointerEventPass.Initial)
                        viewModel.callUiController.notifyScreenShareInteraction()
                    }
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onScreenClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Without a room the box stays empty but still takes clicks.
        if (room != null) {
            CallStageContent(
                room = room,
                viewModel = viewModel,
                inviteCallHandler = inviteCallHandler,
                isOneVOneCall = currentCallType == CallType.ONE_ON_ONE.type,
                isUserSharingScreen = isUserSharingScreen,
                callConfig = callConfig,
                callIntent = callIntent,
                callRole = callRole,
                conversationId = conversationId,
                autoHideTimeout = autoHideTimeout,
                muteOtherEnabled = muteOtherEnabled,
                onInviteUsersClick = onInviteUsersClick,
                onWindowZoomOutClick = onWindowZoomOutClick,
                onInviteViewAction = onInviteViewAction,
                onExitClick = onExitClick,
                onBottomCallEndAction = onBottomCallEndAction,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

@Composable
private fun CallStageContent(
    room: Room,
    viewModel: LCallViewModel,
    inviteCallHandler: InviteCallHandler?,
    isOneVOneCall: Boolean,
    isUserSharingScreen: Boolean,
    callConfig: CallConfig,
    callIntent: CallIntent,
    callRole: CallRole,
    conversationId: String?,
    autoHideTimeout: Long,
    muteOtherEnabled: Boolean,
    onInviteUsersClick: () -> Unit,
    onInviteViewAction: (InviteViewState) -> Unit,
    onWindowZoomOutClick: () -> Unit,
    onExitClick: (CallExitParams, CallEndType) -> Unit,
    onBottomCallEndAction: (BottomCallEndAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Collected here so only the overlay alpha below reacts to picture-in-picture changes.
    val isInPipMode by viewModel.callUiController.isInPipMode().collectAsState()
    CallSurface(modifier = modifier) {
        // The stage is drawn first, so every overlay below is drawn above it.
        CallStage(
            viewModel = viewModel,
            room = room,
            conversationId = conversationId,
            muteOtherEnabled = muteOtherEnabled
        )
        // Overlays are made invisible while in picture-in-picture mode.
        Box(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = if (isInPipMode) 0f else 1f },
            contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {

            // Children of this Box are drawn in order, so later siblings draw over the bubble
            // host.
            BubbleOverlayWindowHost(viewModel)

            CommonCallOverlays(
                viewModel = viewModel,
                isOneVOneCall = isOneVOneCall,
                isUserSharingScreen = isUserSharingScreen,
                callConfig = callConfig,
                callIntent = callIntent,
                callRole = callRole,
                conversationId = conversationId,
                muteOtherEnabled = muteOtherEnabled,
                onInviteUsersClick = onInviteUsersClick,
                onWindowZoomOutClick = onWindowZoomOutClick,
                onExitClick = onExitClick
            )

            // Above the control bar, so the reactions sheet takes the touches on its emoji row.
            CallBarrageMessageSection(viewModel, callConfig, autoHideTimeout, isOneVOneCall, room)

            // Full-screen screen-share: speaker mini-label.
            if (isUserSharingScreen) {
                // The banner's modifier is built from the side rail and, in tabletop posture, the
                // fold height.
                ScreenShareSpeakerBanner(viewModel, speakerBannerBounds(Modifier, viewModel))
            }

            // The bottom end-call view is added only for calls that are not one-to-one.
            if (!isOneVOneCall) {
                ShowBottomCallEndView(
                    viewModel,
                    onDismissClick = {
                        viewModel.callUiController.setShowBottomCallEndViewEnable(false)
                        viewModel.callUiController.setShowBottomToolBarViewEnabled(true)
                    },
                    onBottomCallEndAction
                )
            }

            // Declared last, so the invite screen draws over all the other overlays.
            MeetingInviteScreen(
                callViewModel = viewModel,
                inviteCallHandler = inviteCallHandler,
                onInviteViewAction = onInviteViewAction
            )
        }
    }
}

/**
 * Bounds for the full-screen screen-share speaker mini-label: honors the side rail and, in the
 * tabletop posture, is limited to the height above the fold.
 */
@Composable
private fun speakerBannerBounds(modifier: Modifier, viewModel: LCallViewModel): Modifier {
    // The layout state is collected only to check the plan's posture, so a posture change
    // recomposes the banner bounds.
    val state by viewModel.layout.state.collectAsState()
    // The fold is kept only when the plan exists and its posture is TABLETOP. A null plan gives a
    // null posture, and so no fold.
    val fold = viewModel.layout.lastInput?.fold?.takeIf { state.plan?.posture == Posture.TABLETOP }
    return modifier
        .sideRailEndPadding(rememberCallSideRail())
        .let { if (fold != null) it.fillMaxSize().wrapContentHeight(Alignment.Top).height(fold.y.dp) else it }
}

/** Publishes the dialog anchor (null = Default) for this activity; cleared on dispose. */
@Composable
private fun CallDialogAnchorEffect(tabletop: TabletopGeometry?) {
    // Without an activity, nothing is published and no effect is registered.
    val activity = LocalContext.current.getActivity() ?: return
    // Midpoint between the dock top (in px) and the tabletop height.
    val anchorY = tabletop?.let { ((it.dockTopDp * it.density).roundToInt() + it.heightPx) / 2 }
    // Keyed on the anchor value, so a change first runs onDispose, which clears the anchor to
    // null, and then sets the new value.
    DisposableEffect(activity, anchorY) {
        DialogAnchor.set(activity, anchorY)
        onDispose { DialogAnchor.set(activity, null) }
    }
}

/** Hide the status bar while chrome is hidden (shown again on exit). */
@Composable
private fun CallStatusBarEffect(hidden: Boolean) {
    val activity = LocalContext.current.getActivity() ?: return
    // Keyed on the flag, so each change disposes the previous effect before applying the new
    // state.
    DisposableEffect(activity, hidden) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // With hidden bars, a swipe shows them only for a moment, after which they hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (hidden) controller.hide(WindowInsetsCompat.Type.statusBars())
        else controller.show(WindowInsetsCompat.Type.statusBars())
        // On dispose the status bar is always shown. When the flag flips, it is shown here first,
        // and the new effect then hides it if needed.
        onDispose { WindowCompat.getInsetsController(activity.window, activity.window.decorView).show(WindowInsetsCompat.Type.statusBars()) }
    }
}

@Composable
fun CallSurface(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier.fillMaxSize(),
        color = JalnoriaTheme.colors.backgroundPagePrimary,
    ) {
        // Content is drawn on the theme's primary page background.
        content()
    }
}
