/*
 * Drives the focus notification settings screen. It combines the repository's effective focus, the
 * global notification level and the focus group's display name into one screen state, and turns
 * user intents into one-shot effects. The state is collected eagerly in viewModelScope and holds a
 * default State until every source has emitted. The level stays at ALL until a Refresh intent
 * reads it from the reader. Only SetFoldOthers writes to the repository; every other intent just
 * sends an effect for the screen to act on.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.chat.focus.EffectiveFocus
import com.jalnoria.android.chat.focus.FocusGroupDirectory
import com.jalnoria.android.chat.focus.FocusResult
import com.jalnoria.android.chat.focus.GroupFocusRepository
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
import kotlinx.coroutines.launch

/**
 * `clock` supplies the current time in milliseconds used for the end-time label.
 */
@HiltViewModel
class NotifyFocusSettingsViewModel(
    private val repository: GroupFocusRepository,
    private val groups: FocusGroupDirectory,
    private val reader: GroupNotifySettingsReader,
    private val clock: () -> Long,
) : ViewModel() {

    /**
     * The injected constructor uses ServerTimeProvider::nowMillis as the clock, while the primary
     * constructor accepts any time source.
     */
    @Inject
    constructor(
        repository: GroupFocusRepository,
        groups: FocusGroupDirectory,
        reader: GroupNotifySettingsReader,
    ) : this(repository, groups, reader, ServerTimeProvider::nowMillis)

    private val level = MutableStateFlow(GlobalNotificationType.ALL)
    /**
     * The name lookup reruns only when the focus gid changes. mapLatest cancels a pending lookup
     * when a newer gid arrives, and a null gid yields an empty name.
     */
    private val focusGroupName: Flow<String> =
        repository.effective
            .map { it.focusGid }
            .distinctUntilChanged()
            .mapLatest { gid -> gid?.let { groups.name(it) }.orEmpty() }

    /**
     * combine waits for all three sources to emit once, then recomputes the state whenever any one
     * of them changes.
     */
    val state: StateFlow<NotifyFocusSettingsContract.State> = combine(
        repository.effective,
        level,
        focusGroupName,
    ) { effective, globalLevel, name -> derive(effective, globalLevel, name) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = NotifyFocusSettingsContract.State(),
        )

    /**
     * A buffered channel keeps effects that are sent while no collector is active, and
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<NotifyFocusSettingsContract.Effect>(Channel.BUFFERED)
    val effect: Flow<NotifyFocusSettingsContract.Effect> = _effect.receiveAsFlow()

    fun dispatch(intent: NotifyFocusSettingsContract.Intent) {
        // Turning focus on opens the group picker instead of enabling focus directly; turning it
        // off sends EndFocus.
        when (intent) {
            // Refresh is the only path that updates the level, and the screen gets the new state
            // through combine.
            NotifyFocusSettingsContract.Intent.Refresh ->
                level.value = reader.globalLevel()

            is NotifyFocusSettingsContract.Intent.ToggleFocus ->
                _effect.trySend(
                    if (intent.requested) NotifyFocusSettingsContract.Effect.OpenGroupPicker
                    else NotifyFocusSettingsContract.Effect.EndFocus,
                )

            NotifyFocusSettingsContract.Intent.TapEndTime ->
                _effect.trySend(NotifyFocusSettingsContract.Effect.ChangeEndTime)

            NotifyFocusSettingsContract.Intent.TapOthersStillNotify ->
                _effect.trySend(NotifyFocusSettingsContract.Effect.OpenOthersStillNotify)

            is NotifyFocusSettingsContract.Intent.SetFoldOthers ->
                setFoldOthers(intent.requested)

            NotifyFocusSettingsContract.Intent.TapSelectGroup ->
                _effect.trySend(NotifyFocusSettingsContract.Effect.OpenGroupPicker)

            NotifyFocusSettingsContract.Intent.TapGroupNotificationPaused ->
                _effect.trySend(NotifyFocusSettingsContract.Effect.ShowPausedDialog)
        }
    }

    private fun setFoldOthers(requested: Boolean) {
        viewModelScope.launch {
            // A Failure is logged and reported as ShowError; any other result sends no effect.
            val result = repository.updateOptions(foldOthers = requested)
            if (result is FocusResult.Failure) {
                L.w { "[FocusSettings] fold update failed error=${result.error}" }
                _effect.trySend(NotifyFocusSettingsContract.Effect.ShowError)
            }
        }
    }

    /**
     * The card shows while the feature is on; the switch, caption, error, end time and the paused
     * group-notification row need active focus too, so an invalid focus shows as Off while inactive.
     */
    private fun derive(
        ef: EffectiveFocus,
        level: GlobalNotificationType,
        focusName: String,
    ): NotifyFocusSettingsContract.State {
        // For example, featureEnabled true, active false and invalid true give caption Off,
        // invalid false, end null and groupNotificationPaused false.
        val settingActive = ef.featureEnabled && ef.active
        val caption = when {
            !settingActive -> NotifyFocusCaption.Off
            ef.invalid -> NotifyFocusCaption.Invalid
            else -> NotifyFocusCaption.Focusing(focusName)
        }
        // The clock is read on every recompute, even when the label is then dropped because focus
        // is inactive.
        val end = ef.endLabel(clock())
        return NotifyFocusSettingsContract.State(
            featureEnabled = ef.featureEnabled,
            focusOn = settingActive,
            caption = caption,
            invalid = settingActive && ef.invalid,
            end = if (settingActive) end else null,
            othersStillNotify = ef.othersStillNotify(),
            foldOthers = ef.foldOthers,
            groupLevel = level,
            groupNotificationPaused = settingActive,
        )
    }
}
