/*
 * Draws the call screen's chrome in Compose: the top status bar, the bottom action bar, the "more"
 * sheet and the attendees sheet, plus a backdrop panel and a row that the sheets share. Each panel
 * reads its visibility from lCallViewModel.callUiController and draws nothing while hidden.
 * Buttons open one another by flipping those flags: more sets showToolBarBottomViewEnable, people
 * sets showUsersEnabled, and a group call's end button hides the bar and raises the end sheet.
 * Which buttons fit on the bar comes from rememberCallChromeLayout's barPlan, and the more sheet
 * asks the same plan whether People has moved into it. Work the screen does not do itself leaves
 * through the callback parameters.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.github.VelvoLor.audio_pipeline.AudioModule
import com.jalnoria.android.base.call.CallType
import com.jalnoria.android.base.ui.compose.JalnoriaSwitch
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.LCallViewModel
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.CallEndType
import com.jalnoria.android.call.data.CallStatus
import com.jalnoria.android.call.data.VoicePreset
import com.jalnoria.android.call.ui.actionbar.ActionBarQuickAction
import com.jalnoria.android.call.ui.actionbar.ActionBarSlots
import com.jalnoria.android.call.ui.actionbar.ActionButtonStyle
import com.jalnoria.android.call.ui.actionbar.CallActionButton
import com.jalnoria.android.call.ui.actionbar.LabeledActionSlot
import com.jalnoria.android.call.ui.actionbar.rememberCallChromeLayout
import io.livekit.android.room.participant.Participant
import io.livekit.android.util.flow

/** The top bar: minimise, the call's name, its status or duration, and the encryption hint. */
@Composable
fun MainPageWithTopStatusView(
    lCallViewModel: LCallViewModel,
    inPipMode: Boolean,
    isLargeScreen: Boolean,
    isUserSharingScreen: Boolean,
    callConfig: CallConfig,
    callIntent: CallIntent,
    onWindowZoomOutClick: () -> Unit,
    onE2eeHintClick: () -> Unit,
) {
    // PiP mode or a cleared flag hides the whole bar before any other state is collected.
    val visible by lCallViewModel.callUiController.showTopStatusViewEnabled.collectAsState()
    if (inPipMode || !visible) return
    val status by lCallViewModel.callStatus.collectAsState()
    val duration by lCallViewModel.timerManager.callDurationText.collectAsState()
    val running by lCallViewModel.timerManager.callTimerRunning.collectAsState()
    Row(
        Modifier.fillMaxWidth().wrapContentHeight(Alignment.Top).statusBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp).testTag("call_top_status"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The zoom-out button is left out while the user is sharing their screen.
        if (!isUserSharingScreen) {
            CallActionButton(painterResource(R.drawable.chat_ic_window_zoom_out), null, onWindowZoomOutClick, size = 36.dp, iconSize = 20.dp, testTag = "call_zoom_out")
        }
        // Title and status are centred on large screens and start-aligned otherwise.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp), horizontalAlignment = if (isLargeScreen) Alignment.CenterHorizontally else Alignment.Start) {
            // Uses the room name from the view model first, then the intent's call name, then an
            // empty string.
            Text(
                lCallViewModel.getCurrentRoomName() ?: callIntent.callName.orEmpty(),
                color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p2, maxLines = 1,
            )
            // A running timer wins over the status. RECONNECTING with the timer running still
            // shows the duration; without the timer it shows the connecting title, as CONNECTING
            // does.
            Text(
                when {
                    running -> duration
                    status == CallStatus.CALLING -> stringResource(R.string.call_status_calling)
                    status == CallStatus.RECONNECTING || status == CallStatus.CONNECTING -> stringResource(R.string.call_connecting_title)
                    // Any other status, UNKNOWN among them, leaves the line empty.
                    status == CallStatus.DISCONNECTED -> stringResource(R.string.call_disconnected_title)
                    else -> ""
                },
                color = JalnoriaTheme.colors.textSecondary, style = JalnoriaTheme.typography.p3, modifier = Modifier.testTag("call_status_text"),
            )
        }
        // The countdown appears only while the timer manager reports one as enabled.
        val countDown by lCallViewModel.timerManager.countDownEnabled.collectAsState()
        if (countDown) CountDownTimerView(Modifier.testTag("call_countdown"), lCallViewModel, callConfig)
        // The encryption hint is always shown, and tapping it calls onE2eeHintClick.
        Text(
            stringResource(R.string.call_status_encrypted), color = JalnoriaTheme.colors.textSecondary, style = JalnoriaTheme.typography.p3,
            modifier = Modifier.clickable(onClick = onE2eeHintClick).padding(4.dp).testTag("call_e2ee_hint"),
        )
    }
}

/**
 * The call controls: mic, camera, speaker, reactions, invite, people, more and end, on the bottom
 * bar. Ending a 1:1 call leaves it at once; a group call asks first through the end sheet.
 */
@Composable
fun MainPageWithBottomControlView(
    lCallViewModel: LCallViewModel,
    isOneVOneCall: Boolean,
    isUserSharingScreen: Boolean,
    onInviteUsersClick: () -> Unit,
    onWindowZoomOutClick: () -> Unit,
    onExitClick: (callType: String, callEndType: CallEndType) -> Unit,
) {
    val ui = lCallViewModel.callUiController
    val visible by ui.showBottomToolBarViewEnabled.collectAsState()
    // With the bar hidden, nothing below runs, not even the layout plan.
    if (!visible) return
    val micOn by lCallViewModel.isMicEnabled.collectAsState()
    val cameraOn by lCallViewModel.isCameraEnabled.collectAsState()
    val callType by lCallViewModel.callType.collectAsState()
    // Local state seeded once from isSpeakerOn. Because remember has no key, a change made
    // elsewhere is not read back here; the button flips this value and then passes the new value
    // on.
    var speakerOn by remember { mutableStateOf(lCallViewModel.isSpeakerOn) }
    // Uses the group layout exactly when the call is not one-on-one.
    val chrome = rememberCallChromeLayout(!isOneVOneCall)
    // Each slot is a composable lambda, and nothing is drawn until the row below calls it.
    val slots = ActionBarSlots(
        mic = {
            LabeledActionSlot(stringResource(if (micOn) R.string.call_action_mute else R.string.call_action_unmute)) {
                CallActionButton(painterResource(if (micOn) R.drawable.call_ic_mic_on else R.drawable.call_ic_mic_off), null, { lCallViewModel.toggleMic() }, testTag = "call_action_mic")
            }
        },
        video = {
            LabeledActionSlot(stringResource(R.string.call_action_video)) {
                CallActionButton(painterResource(if (cameraOn) R.drawable.call_ic_camera_on else R.drawable.call_ic_camera_off), null, { lCallViewModel.toggleCamera() }, testTag = "call_action_video")
            }
        },
        speaker = {
            LabeledActionSlot(stringResource(R.string.call_action_speaker)) {
                CallActionButton(
                    painterResource(if (speakerOn) R.drawable.call_ic_volume_speaker else R.drawable.call_btn_volume), null,
                    { speakerOn = !speakerOn; lCallViewModel.setSpeakerOn(speakerOn) }, testTag = "call_action_speaker",
                )
            }
        },
        emoji = {
            LabeledActionSlot(stringResource(R.string.call_action_emoji)) {
                CallActionButton(painterResource(R.drawable.tabler_mood_smile), null, { ui.setShowSimpleBarrageEnabled(true) }, testTag = "call_action_emoji")
            }
        },
        invite = {
            LabeledActionSlot(stringResource(R.string.call_toolbar_bottom_invite_text)) {
                CallActionButton(painterResource(R.drawable.tabler_user_plus), null, onInviteUsersClick, testTag = "call_action_invite")
            }
        },
        people = {
            LabeledActionSlot(stringResource(R.string.call_action_people)) {
                CallActionButton(painterResource(R.drawable.call_ic_users), null, { ui.setShowUsersEnabled(true) }, testTag = "call_action_people")
            }
        },
        more = {
            LabeledActionSlot(stringResource(R.string.call_action_more)) {
                // Sets the plain property that ShowItemsBottomView checks before drawing the more
                // sheet.
                CallActionButton(painterResource(R.drawable.call_btn_tabler_dots), null, { ui.showToolBarBottomViewEnable = true }, testTag = "call_action_more")
            }
        },
        end = {
            LabeledActionSlot(stringResource(R.string.call_action_end)) {
                CallActionButton(
                    painterResource(R.drawable.call_ic_hangup), null,
                    {
                        // A one-on-one call exits at once with the current call type and LEAVE. A
                        // group call swaps the bar for the end sheet, which then offers leaving or
                        // ending for all.
                        if (isOneVOneCall) onExitClick(callType, CallEndType.LEAVE)
                        else {
                            ui.setShowBottomToolBarViewEnabled(false)
                            ui.setShowBottomCallEndViewEnable(true)
                        }
                    },
                    style = ActionButtonStyle.END, testTag = "call_action_end",
                )
            }
        },
    )
    // The plan gives the bottom margin and gap in dp, and whether invite and people fit on the
    // bar.
    val plan = chrome.barPlan
    Box(Modifier.fillMaxSize().navigationBarsPadding(), contentAlignment = Alignment.BottomCenter) {
        Row(
            Modifier.padding(bottom = plan.bottomMarginDp.dp).testTag("call_action_bar"),
            horizontalArrangement = Arrangement.spacedBy(plan.gapDp.dp),
        ) {
            // The order is fixed; only invite and people can drop out, when the plan has no room
            // for them.
            slots.mic(); slots.video(); slots.speaker(); slots.emoji()
            if (plan.showInvite) slots.invite()
            if (plan.showPeople) slots.people()
            slots.more(); slots.end()
        }
    }
}

/** The "more" sheet: noise suppression and its mode, the voice changer, invite, critical alert and camera switch. */
@Composable
fun ShowItemsBottomView(
    lCallViewModel: LCallViewModel,
    isLargeScreen: Boolean,
    onDismiss: () -> Unit,
    onNoiseGateChanged: (Boolean) -> Unit,
    onDeNoiseModeChanged: (AudioModule) -> Unit,
    onVoicePresetChanged: (VoicePreset) -> Unit,
    onInviteUsersClick: () -> Unit,
) {
    val ui = lCallViewModel.callUiController
    // Read as a plain property rather than a collected flow; the bar's more button sets it.
    if (!ui.showToolBarBottomViewEnable) return
    // Seeded once from session.denoiseEnabled. The switch updates it and forwards the new value,
    // so the mode selector shows or hides at once.
    var noiseGate by remember { mutableStateOf(lCallViewModel.session.denoiseEnabled) }
    val mode by lCallViewModel.deNoiseMode.collectAsState()
    val preset by lCallViewModel.voicePreset.collectAsState()
    val callType by lCallViewModel.callType.collectAsState()
    BottomPanel(onDismiss, "call_more_sheet") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.call_toolbar_noise_suppression_text), Modifier.weight(1f), color = JalnoriaTheme.colors.textPrimary)
            JalnoriaSwitch(noiseGate, { noiseGate = it; onNoiseGateChanged(it) }, Modifier.testTag("call_noise_switch"))
        }
        // The mode choice is shown only while noise suppression is on.
        if (noiseGate) DeNoiseModeSelector(mode, onDeNoiseModeChanged)
        VoicePresetCard(preset, onVoicePresetChanged)
        // Invite is hidden only for a one-on-one call on a large screen. A group call on a large
        // screen, or any call on a small one, shows it.
        if (callType != CallType.ONE_ON_ONE.type || isLargeScreen.not()) {
            PanelRow(R.string.call_toolbar_bottom_invite_text, "call_more_invite") { onDismiss(); onInviteUsersClick() }
        }
        // People is here when the bar has no room for it.
        if (ActionBarQuickAction.PEOPLE in rememberCallChromeLayout(callType != CallType.ONE_ON_ONE.type).barPlan.moreQuickActions) {
            // Closes this sheet before raising the attendees sheet, as the invite and critical
            // alert rows also do.
            PanelRow(R.string.call_action_people, "call_more_people") { onDismiss(); ui.setShowUsersEnabled(true) }
        }
        // After closing this sheet it only raises the confirmation flag; nothing is sent from
        // here.
        PanelRow(R.string.call_toolbar_bottom_critical_alert_text, "call_more_critical_alert") { onDismiss(); ui.showCriticalAlertConfirmViewEnabled = true }
        // The camera switch keeps the sheet open, unlike the other rows.
        PanelRow(R.string.call_toolbar_bottom_switch_text, "call_more_switch_camera") { lCallViewModel.switchCamera() }
    }
}

/** The attendees sheet: each member with its mic state; Invite adds more. */
@Composable
fun ShowParticipantsListView(lCallViewModel: LCallViewModel, muteOtherEnabled: Boolean, onInviteUsersClick: () -> Unit) {
    val ui = lCallViewModel.callUiController
    val visible by ui.showUsersEnabled.collectAsState()
    if (!visible) return
    val participants by lCallViewModel.participants.collectAsState()
    // Tapping the backdrop clears showUsersEnabled, which closes the sheet.
    BottomPanel({ ui.setShowUsersEnabled(false) }, "call_people_sheet") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The header count is the size of the collected participant list; for example, three
            // participants give "(3)" after the attendees label.
            Text(stringResource(R.string.call_attendees) + " (${participants.size})", Modifier.weight(1f), color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p2)
            // Add closes this sheet first, then asks the caller to invite.
            Text(
                stringResource(R.string.call_invite_add), color = JalnoriaTheme.colors.textInfo,
                modifier = Modifier.clickable { ui.setShowUsersEnabled(false); onInviteUsersClick() }.padding(4.dp),
            )
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Rows are keyed by participant sid, so each row keeps its state when the list changes
            // order. LazyColumn requires these keys to be unique.
            items(participants, key = { it.sid.value }) { ParticipantRow(lCallViewModel, it, muteOtherEnabled) }
        }
    }
}

@Composable
private fun ParticipantRow(viewModel: LCallViewModel, participant: Participant, muteOtherEnabled: Boolean) {
    // Name and audio publications are observed through LiveKit's property flows, so the row
    // redraws when either one changes.
    val name by participant::name.flow.collectAsState()
    val audio by participant::audioTrackPublications.flow.collectAsState()
    // The shown name comes from rememberParticipantDisplayName, given the participant and its
    // current name.
    val displayName = rememberParticipantDisplayName(participant, name)
    // The mic counts as on only when there is a microphone-source audio publication and the
    // microphone is enabled. A published mic with the microphone disabled shows the off icon.
    val micOn = audio.any { it.first.source == io.livekit.android.room.track.Track.Source.MICROPHONE } && participant.isMicrophoneEnabled
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("call_people_row"), verticalAlignment = Alignment.CenterVertically) {
        Text(displayName, Modifier.weight(1f), color = JalnoriaTheme.colors.textPrimary)
        // The icon can be tapped only while the mic is on and isMuteMenuTarget allows it. A tap
        // passes the participant and its display name to toggleMute.
        Icon(
            painterResource(if (micOn) R.drawable.call_ic_mic_on else R.drawable.call_ic_mic_off), null, Modifier.size(20.dp)
                .then(if (micOn && isMuteMenuTarget(participant, muteOtherEnabled)) Modifier.clickable { viewModel.toggleMute(participant, displayName) } else Modifier),
            tint = JalnoriaTheme.colors.textPrimary,
        )
    }
}

/**
 * The shared sheet frame: a full-screen backdrop whose tap calls onDismiss, with the content in a
 * bottom column spaced 12 dp apart and ended by a 4 dp spacer.
 */
@Composable
internal fun BottomPanel(onDismiss: () -> Unit, tag: String, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().clickable(onClick = onDismiss), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.fillMaxWidth().clickable(enabled = false) {}.background(JalnoriaTheme.colors.backgroundPopup, JalnoriaTheme.radius.largeShape)
                .navigationBarsPadding().padding(16.dp).testTag(tag),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) { content(); Spacer(Modifier.size(4.dp)) }
    }
}

/**
 * A full-width, tappable text row for the sheets, labelled from a string resource id.
 */
@Composable
private fun PanelRow(label: Int, tag: String, onClick: () -> Unit) {
    Text(
        stringResource(label), color = JalnoriaTheme.colors.textPrimary, style = JalnoriaTheme.typography.p2,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp).testTag(tag),
    )
}
