/*
 * Hosts the group focus settings section in a ComposeView and connects it to
 * GroupFocusSettingsViewModel in both directions. setup sets the content, then starts three feeds
 * tied to the lifecycle owner. Conversation settings from ChatSettingViewModel become
 * ConversationChanged intents, and each resume sends Refresh. Effects from the view model are
 * collected while STARTED and routed by handle to the focus launcher, other screens, dialogs or a
 * mute write. Collaborators are read through providers on each use; only the entry point is
 * cached.
 */
package com.jalnoria.android.chat.focus.settings

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.FocusDialogs
import com.jalnoria.android.chat.focus.GroupNotifySettingsReader
import com.jalnoria.android.chat.focus.showFocusError
import com.jalnoria.android.chat.group.GroupNotificationSettingsActivity
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.network.requests.MuteStatus
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Glues [GroupFocusSettingsViewModel] to the Compose section in the group
 * settings sheet: it hosts the section in [composeViewProvider], forwards the
 * conversation settings from [chatSettingViewModelProvider] into the state
 * machine, and executes the one-shot [GroupFocusSettingsContract.Effect]s.
 */
class GroupFocusSettingsBinder(
    private val activityProvider: () -> AppCompatActivity,
    private val lifecycleOwnerProvider: () -> LifecycleOwner,
    private val composeViewProvider: () -> ComposeView,
    private val groupIdProvider: () -> String,
    private val viewModelProvider: () -> GroupFocusSettingsViewModel,
    private val chatSettingViewModelProvider: () -> ChatSettingViewModel,
) {

    /**
     * Each access calls its provider again, so these properties give whatever the provider returns
     * at that moment, not a value captured at construction.
     */
    private val activity get() = activityProvider()
    private val groupId get() = groupIdProvider()

    internal val viewModel: GroupFocusSettingsViewModel get() = viewModelProvider()

    private val chatSettingViewModel get() = chatSettingViewModelProvider()

    /**
     * Resolved on the first effect that reaches handle, through the activity's application
     * context, and reused for every later effect.
     */
    private val entryPoint: FocusUiEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            activity.applicationContext,
            FocusUiEntryPoint::class.java,
        )
    }

    fun setup() {
        val composeView = composeViewProvider()
        // Dispose the composition when the view tree's lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            JalnoriaTheme {
                val state by viewModel.state.collectAsStateWithLifecycle()
                // collectAsStateWithLifecycle only updates state while the host is at least
                // STARTED. remember(viewModel) keeps one dispatch reference while the view model
                // is unchanged, so the section is not handed a new lambda on every recomposition.
                GroupFocusSettingsSection(
                    state = state,
                    onIntent = remember(viewModel) { viewModel::dispatch },
                )
            }
        }

        val lifecycleOwner = lifecycleOwnerProvider()

        // Forward every delivered conversation setting (mute and mention/call flags)
        // to the VM.
        lifecycleOwner.lifecycleScope.launch {
            // filterNotNull drops null values, so only delivered responses become intents. This
            // collector runs in lifecycleScope without repeatOnLifecycle, so it keeps forwarding
            // while the host is stopped and ends only when the owner is destroyed.
            chatSettingViewModel.conversationSet.filterNotNull().collect { response ->
                viewModel.dispatch(
                    GroupFocusSettingsContract.Intent.ConversationChanged(
                        muted = response.isMuted,
                        allowMentionMe = response.allowMentionMe,
                        allowMentionAll = response.allowMentionAll,
                        allowGroupCall = response.allowGroupCall,
                    )
                )
            }
        }

        // Re-read the section state each time the host resumes.
        lifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // ON_RESUME also fires for the first resume after setup, so the section is
                    // refreshed once on entry as well as on every return.
                    viewModel.dispatch(GroupFocusSettingsContract.Intent.Refresh)
                }
            }
        )

        // One-shot effects are collected only while STARTED.
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the effect collection on stop and restarts it on the next
            // start, so navigation and dialogs are only triggered while the host is visible.
            lifecycleOwner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
                viewModel.effect.collect { handle(it) }
            }
        }
    }

    private fun handle(effect: GroupFocusSettingsContract.Effect) {
        // Fetched for every effect, including ones that do not use it, because ShowPausedDialog
        // passes it on to the dialog callbacks.
        val launcher = entryPoint.focusActionLauncher()
        when (effect) {
            is GroupFocusSettingsContract.Effect.RequestFocus ->
                launcher.requestFocus(activity, effect.gid, effect.groupName)

            GroupFocusSettingsContract.Effect.EndFocus ->
                launcher.endFocus(activity)

            GroupFocusSettingsContract.Effect.ChangeEndTime ->
                launcher.changeEndTime(activity)

            GroupFocusSettingsContract.Effect.OpenOthersStillNotify ->
                FocusOthersNotifyActivity.start(activity)

            GroupFocusSettingsContract.Effect.OpenMuteExceptions ->
                MuteExceptionsActivity.start(activity, groupId)

            GroupFocusSettingsContract.Effect.OpenNotificationLevel ->
                GroupNotificationSettingsActivity.start(activity, groupId)

            is GroupFocusSettingsContract.Effect.OpenSound -> {
                val reader = entryPoint.groupNotifySettingsReader()
                reader.openSoundSettings(activity, effect.gid, effect.groupName)
            }

            is GroupFocusSettingsContract.Effect.WriteMute -> writeMute(effect.muted)

            is GroupFocusSettingsContract.Effect.ShowPausedDialog ->
                showPausedDialog(effect.kind, launcher)

            GroupFocusSettingsContract.Effect.ShowError ->
                showFocusError()
        }
    }

    /**
     * Group-level mute write through the existing chat-settings update path,
     * showing a wait dialog until the write job completes.
     */
    private fun writeMute(muted: Boolean) {
        // The write starts right away and returns a Job. The coroutine below uses that Job only to
        // decide when to close the wait dialog.
        val job = chatSettingViewModel.setConversationConfigs(
            context = activity,
            conversationId = groupId,
            muteStatus = MuteStatus.of(muted).value,
        )
        // Reads the provider once, before launching, so the dialog is shown on the activity that
        // was current when the mute was requested.
        val activity = activity
        lifecycleOwnerProvider().lifecycleScope.launch {
            val dialog = ComposeDialogManager.showWait(
                context = activity,
                message = "",
            )
            // The finally block dismisses the dialog whether join returns normally or throws
            // because the launching scope was cancelled, for example when the owner is destroyed.
            try {
                job.join()
            } finally {
                ComposeDialogManager.dismissWait(dialog)
            }
        }
    }

    /** Paused-notification dialogs; "Open notification settings" routes through the launcher. */
    private fun showPausedDialog(kind: PausedDialog, launcher: FocusActionLauncher) {
        // MUTE_BY_FOCUS and NOTIFY_BY_FOCUS both open notification settings through the launcher.
        // NOTIFY_BY_MUTE instead unmutes the group through writeMute(false), which shows its own
        // wait dialog.
        when (kind) {
            PausedDialog.MUTE_BY_FOCUS ->
                FocusDialogs.mutePausedByFocus(activity) {
                    launcher.openNotificationSettings(activity)
                }

            PausedDialog.NOTIFY_BY_FOCUS ->
                FocusDialogs.notifyPausedByFocus(activity) {
                    launcher.openNotificationSettings(activity)
                }

            PausedDialog.NOTIFY_BY_MUTE ->
                FocusDialogs.notifyPausedByMute(
                    activity = activity,
                    onTurnOffMute = { writeMute(false) },
                )
        }
    }
}
