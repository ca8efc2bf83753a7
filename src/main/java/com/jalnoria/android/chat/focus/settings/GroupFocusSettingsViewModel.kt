/*
 * Builds the settings screen state for one group by combining the repository's effective focus,
 * locally held conversation and settings inputs, and the focused group's name, then passing them
 * through derive. Intents enter through dispatch and are handled in one of three ways: some only
 * emit a one-off effect, ConversationChanged and Refresh update the private inputs flow, and fold
 * changes are written to the repository. The inputs flow is the state shared by these paths. The
 * group name carried by RequestFocus and OpenSound stays empty until a Refresh has finished.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.chat.focus.FocusGroupDirectory
import com.jalnoria.android.chat.focus.FocusResult
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.GroupNotifyPolicy
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Group focus settings presenter.
 * Effective focus, the conversation's mute state and the notification/sound settings are combined into one [state];
 * user intents arrive through [dispatch] and one-off side effects are emitted on [effect].
 */
@HiltViewModel
class GroupFocusSettingsViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: GroupFocusRepository,
    private val groups: FocusGroupDirectory,
    private val reader: GroupNotifySettingsReader,
    /** Current time source used to compute the end-time label. */
    private val clock: () -> Long,
) : ViewModel() {

    /**
     * Injected entry point that supplies ServerTimeProvider::nowMillis as the clock, so the
     * primary constructor can be given any other time source.
     */
    @Inject
    constructor(
        savedStateHandle: SavedStateHandle,
        repository: GroupFocusRepository,
        groups: FocusGroupDirectory,
        reader: GroupNotifySettingsReader,
    ) : this(savedStateHandle, repository, groups, reader, ServerTimeProvider::nowMillis)

    companion object {
        const val KEY_GROUP_ID = "groupId"
    }

    /** The mute/level inputs observed from outside (conversation state + settings). */
    private data class Inputs(
        val groupName: String = "",
        val muted: Boolean = false,
        val muteOptions: GroupNotifyPolicy.MuteOptions = GroupNotifyPolicy.MuteOptions(),
        val level: GlobalNotificationType = GlobalNotificationType.ALL,
        /** Sound row label; `null` means the row is hidden (capability gate off). */
        val soundLabel: String? = null,
    )

    /**
     * A missing argument does not throw; every later lookup and effect then uses this fallback id.
     */
    private val groupId: String = savedStateHandle.get<String>(KEY_GROUP_ID).orEmpty()

    /**
     * Holds default values (not muted, level ALL, sound row hidden) until ConversationChanged or
     * Refresh replaces them.
     */
    private val inputs = MutableStateFlow(Inputs())

    /** The focused group's name, re-resolved whenever the focused gid changes. */
    private val focusGroupName = repository.effective
        .map { it.focusGid }
        .distinctUntilChanged()
        .mapLatest { gid -> gid?.let { groups.name(it) }.orEmpty() }

    /**
     * combine emits only after all three sources have emitted, so state keeps the default State()
     * until the first focused-name lookup completes. Eagerly starts collecting as soon as the view
     * model is built. Because of mapLatest, a name lookup still in flight is cancelled when the
     * focused gid changes.
     */
    val state: StateFlow<GroupFocusSettingsContract.State> = combine(
        repository.effective,
        inputs,
        focusGroupName,
    ) { effective, input, focusedName ->
        derive(effective, input, focusedName)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GroupFocusSettingsContract.State())

    /**
     * trySend never suspends; if the buffer is full the effect is dropped. receiveAsFlow delivers
     * each effect to only one collector.
     */
    private val _effect = Channel<GroupFocusSettingsContract.Effect>(Channel.BUFFERED)
    val effect: Flow<GroupFocusSettingsContract.Effect> = _effect.receiveAsFlow()

    /**
     * ToggleMute does not change inputs.muted itself; the muted row only changes once a later
     * ConversationChanged reports the new flag.
     */
    fun dispatch(intent: GroupFocusSettingsContract.Intent) {
        when (intent) {
            is GroupFocusSettingsContract.Intent.ToggleFocus -> toggleFocus(intent.requested)
            is GroupFocusSettingsContract.Intent.SetFoldOthers -> setFoldOthers(intent.requested)
            is GroupFocusSettingsContract.Intent.ToggleMute -> _effect.trySend(GroupFocusSettingsContract.Effect.WriteMute(intent.requested))
            GroupFocusSettingsContract.Intent.TapSound -> _effect.trySend(GroupFocusSettingsContract.Effect.OpenSound(groupId, inputs.value.groupName))
            GroupFocusSettingsContract.Intent.TapNotification -> tapNotification()
            GroupFocusSettingsContract.Intent.TapMuteExceptions -> _effect.trySend(GroupFocusSettingsContract.Effect.OpenMuteExceptions)
            GroupFocusSettingsContract.Intent.TapEndTime -> _effect.trySend(GroupFocusSettingsContract.Effect.ChangeEndTime)
            GroupFocusSettingsContract.Intent.TapOthersStillNotify -> _effect.trySend(GroupFocusSettingsContract.Effect.OpenOthersStillNotify)
            GroupFocusSettingsContract.Intent.TapMutePaused -> _effect.trySend(GroupFocusSettingsContract.Effect.ShowPausedDialog(PausedDialog.MUTE_BY_FOCUS))
            GroupFocusSettingsContract.Intent.Refresh -> refresh()
            is GroupFocusSettingsContract.Intent.ConversationChanged -> inputs.update {
                it.copy(
                    muted = intent.muted,
                    muteOptions = GroupNotifyPolicy.MuteOptions(
                        intent.allowMentionMe,
                        intent.allowMentionAll,
                        intent.allowGroupCall,
                    ),
                )
            }
        }
    }

    /**
     * Reads current snapshots rather than state. With the feature on and focus active, the result
     * is NOTIFY_BY_FOCUS even if muted. With the feature on, focus inactive and muted, it is
     * NOTIFY_BY_MUTE. With the feature off, the level picker always opens.
     */
    private fun tapNotification() {
        val e = repository.effective.value
        val featureAvailable = e.featureEnabled
        val dialog = when {
            featureAvailable && e.active -> PausedDialog.NOTIFY_BY_FOCUS
            featureAvailable && inputs.value.muted -> PausedDialog.NOTIFY_BY_MUTE
            else -> null
        }
        _effect.trySend(dialog?.let { GroupFocusSettingsContract.Effect.ShowPausedDialog(it) } ?: GroupFocusSettingsContract.Effect.OpenNotificationLevel)
    }

    /**
     * A null sound label hides the row when sound is unsupported, and an empty label shows the row
     * with no text. Overlapping refreshes each write their own results, so whichever finishes last
     * wins.
     */
    private fun refresh() {
        viewModelScope.launch {
            val name = groups.name(groupId).orEmpty()
            val level = reader.level(groupId)
            val sound = if (reader.soundSupported()) reader.soundLabel(groupId).orEmpty() else null
            inputs.update { it.copy(groupName = name, level = level, soundLabel = sound) }
        }
    }

    /**
     * A true request always asks to start focus, even if this group is already focused.
     */
    private fun toggleFocus(requested: Boolean) {
        val e = repository.effective.value
        if (requested) {
            _effect.trySend(GroupFocusSettingsContract.Effect.RequestFocus(groupId, inputs.value.groupName))
        } else if (e.isFocusedGroup(groupId)) {
            // Only the focused group can end focus from here.
            _effect.trySend(GroupFocusSettingsContract.Effect.EndFocus)
        }
    }

    /**
     * Success emits nothing, because derive reads the switch back from effective.foldOthers once
     * the repository publishes it.
     */
    private fun setFoldOthers(requested: Boolean) {
        viewModelScope.launch {
            // A failed update only surfaces an error effect.
            val result = repository.updateOptions(
                foldOthers = requested,
            )
            if (result is FocusResult.Failure) {
                L.w { "[FocusSettings] fold update failed error=${result.error}" }
                _effect.trySend(GroupFocusSettingsContract.Effect.ShowError)
            }
        }
    }

    /**
     * Example: with the feature on, focus active on another group and the conversation muted,
     * focused is false, takenOver is true and the gated muted is false. The caption becomes
     * OtherGroup(focusedName, endLabel or Manual), showMuteExceptions is false and notifyPaused is
     * true. With the feature off, every gated flag is false and the caption is Off.
     */
    private fun derive(effective: EffectiveFocus, input: Inputs, focusedName: String): GroupFocusSettingsContract.State {
        val featureAvailable = effective.featureEnabled
        val focused = featureAvailable && effective.isFocusedGroup(groupId)
        val takenOver = featureAvailable && effective.active
        val muted = featureAvailable && !takenOver && input.muted
        val nowMs = clock()
        val endLabel = effective.endLabel(nowMs)

        // Invalid is checked before focused, so an invalid focus shows Invalid even on the focused
        // group itself.
        val others = when {
            !takenOver -> FocusCaption.Off
            effective.invalid -> FocusCaption.Invalid
            focused -> FocusCaption.OthersMuted
            else -> FocusCaption.OtherGroup(focusedName, endLabel ?: FocusEnd.Manual)
        }
        // muted reports the raw conversation flag, while showMuteExceptions uses the gated value.
        return GroupFocusSettingsContract.State(
            featureEnabled = featureAvailable,
            focusOn = focused,
            focusCaption = others,
            focusEnd = if (focused) endLabel else null,
            othersStillNotify = effective.othersStillNotify(),
            foldOthers = effective.foldOthers,
            muted = input.muted,
            mutePaused = takenOver,
            showMuteExceptions = muted,
            muteExceptions = input.muteOptions.stillNotifyItems(),
            level = input.level,
            notifyPaused = takenOver || muted,
            takeoverCaption = when {
                // ByFocus takes priority because the gated muted value is already false whenever
                // takenOver is true. Its arguments still pass the raw mute flag and level.
                takenOver -> TakeoverCaption.ByFocus(input.muted, input.level)
                muted -> TakeoverCaption.ByMute(input.level)
                else -> TakeoverCaption.None
            },
            soundVisible = input.soundLabel != null,
            soundLabel = input.soundLabel,
        )
    }
}
