/*
 * Shows the notification settings screen as a Compose tree inside a view-binding layout, placed in
 * a detail pane. On each resume the fragment asks the focus view model to refresh, rebuilds the
 * two summary labels from the user data, and starts a fresh read of the screen state through
 * stateReader. The state and labels sit in Compose state holders, so each write recomposes the
 * content. Effects from the focus view model are collected while the view is started and turned
 * into activity launches, dialogs or the group picker. Row taps either push a detail destination
 * or open the background-connection help link in a browser.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.GlobalNotificationType
import com.jalnoria.android.base.user.NotificationContentDisplayType
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.focus.FocusActionLauncher
import com.jalnoria.android.chat.focus.FocusDialogs
import com.jalnoria.android.chat.focus.showFocusError
import com.jalnoria.android.chat.focus.settings.FocusGroupPickerActivity
import com.jalnoria.android.chat.focus.settings.FocusOthersNotifyActivity
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsContract
import com.jalnoria.android.chat.focus.settings.NotifyFocusSettingsViewModel
import com.jalnoria.android.chat.group.GroupGlobalNotificationSettingsDestination
import com.jalnoria.android.databinding.ActivityNotificationSettingsBinding
import com.jalnoria.android.setting.notificationtest.NotificationTestDestination
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationSettingsFragment :
    Hilt_NotificationSettingsFragment(),
    SettingsIdiomPage {

    companion object {
        /**
         * Builds the fragment with no arguments bundle.
         */
        fun newInstance(): NotificationSettingsFragment {
            val fragment = NotificationSettingsFragment()
            return fragment
        }
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var focusActionLauncher: FocusActionLauncher

    @Inject
    lateinit var stateReader: NotificationSettingsStateReader
    /**
     * Holds the latest state read, so a new refresh can cancel the one still running and
     * onDestroyView can stop it.
     */
    private var refreshJob: Job? = null

    private val focusViewModel: NotifyFocusSettingsViewModel by viewModels()

    /**
     * Registered as a field initializer because activity-result launchers have to exist before the
     * fragment is started. A null groupId is ignored. The cast assumes the host activity is a
     * ComponentActivity.
     */
    private val focusGroupPicker = registerForActivityResult(FocusGroupPickerActivity.Contract()) { groupId ->
        if (groupId != null) focusActionLauncher.applyPickedGroup(requireActivity() as ComponentActivity, groupId)
    }

    private var _binding: ActivityNotificationSettingsBinding? = null
    private val binding get() = _binding!! //这个属性只在 onCreateView 和 onDestroyView 之间有效，其他时候访问它可能会导致空指针异常。

    /**
     * Stays null until the first read returns a value; the content receives it as is.
     */
    private var uiState by mutableStateOf<NotificationSettingsUiState?>(null)
    /**
     * Placeholder labels that onResume replaces before the first visible frame.
     */
    private var labels by mutableStateOf(NotificationSettingsLabels("", ""))

    private fun refresh() {
        refreshJob?.cancel()
        // Runs in the view lifecycle scope, so the read is also cancelled when the view is
        // destroyed.
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // A null result keeps the previous uiState rather than clearing it.
            stateReader.readOrNull("main")?.let { uiState = it }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = ActivityNotificationSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDetailPageInsets(view)

        // 返回按钮 - 使用 DualPaneUtils
        DualPaneUtils.setupBackButton(this, binding.ibBack)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It stops on STOP and
            // resumes on the next START, so no dialog or activity launch starts from a stopped
            // screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                focusViewModel.effect.collect { handleFocusEffect(it) }
            }
        }
        binding.cvContent.apply {
            // Ties the composition's disposal to the view tree lifecycle, which matches this
            // fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    val focusState by focusViewModel.state.collectAsStateWithLifecycle()
                    // Every row action goes through detailNavigation with this fragment as owner,
                    // except onFix, onGuide and the focus intents.
                    NotificationSettingsContent(
                        state = uiState,
                        labels = labels,
                        actions = NotificationSettingsActions(
                            onFix = { fix -> openNotificationFix(fix, stateReader) },
                            onCalls = { detailNavigation().push(this@NotificationSettingsFragment, CallNotificationSettingsDestination) },
                            onCriticalAlerts = { detailNavigation().push(this@NotificationSettingsFragment, CriticalAlertSettingsDestination) },
                            onGroupNotification = { detailNavigation().push(this@NotificationSettingsFragment, GroupGlobalNotificationSettingsDestination) },
                            onDisplayContent = { detailNavigation().push(this@NotificationSettingsFragment, NotificationContentDisplayDestination) },
                            onBackgroundConnection = { detailNavigation().push(this@NotificationSettingsFragment, BackgroundConnectionSettingsDestination) },
                            onGuide = {
                                openExternalBrowser(
                                    requireActivity(),
                                    BackgroundConnectionHelpLink.build(
                                        BackgroundConnectionHelpLink.Source.NOTIFICATION_SETTINGS
                                    )
                                )
                            },
                            onNotificationTest = { detailNavigation().push(this@NotificationSettingsFragment, NotificationTestDestination) }
                        ),
                        focus = focusState,
                        onFocusIntent = focusViewModel::dispatch
                    )
                }
            }
        }
    }

    /**
     * Maps each focus effect to exactly one UI action. Every activity-based branch resolves the
     * activity first, so an effect arriving after detach fails at requireActivity.
     */
    private fun handleFocusEffect(effect: NotifyFocusSettingsContract.Effect) {
        val activity = requireActivity()
        when (effect) {
            NotifyFocusSettingsContract.Effect.OpenGroupPicker -> focusGroupPicker.launch(Unit)
            NotifyFocusSettingsContract.Effect.EndFocus -> focusActionLauncher.endFocus(activity as ComponentActivity)
            NotifyFocusSettingsContract.Effect.ChangeEndTime -> focusActionLauncher.changeEndTime(activity as ComponentActivity)
            NotifyFocusSettingsContract.Effect.OpenOthersStillNotify -> FocusOthersNotifyActivity.start(activity)
            // The end-focus callback captures the same activity, so ending focus from the dialog
            // behaves like the EndFocus effect.
            NotifyFocusSettingsContract.Effect.ShowPausedDialog -> FocusDialogs.groupNotifyPausedByFocus(
                activity = activity,
                onEndFocus = { focusActionLauncher.endFocus(activity as ComponentActivity) },
            )
            NotifyFocusSettingsContract.Effect.ShowError -> showFocusError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so focus state is current after returning from the picker or
        // other focus screens.
        focusViewModel.dispatch(NotifyFocusSettingsContract.Intent.Refresh)

        // For example, if globalNotification equals the MENTION value, the mention-only text is
        // shown. Missing user data or any unmatched value falls through to the all-notifications
        // text.
        val globalText = when (userManager.getUserData()?.globalNotification) {
            GlobalNotificationType.MENTION.value -> getString(R.string.notification_mention_only)
            GlobalNotificationType.OFF.value -> getString(R.string.notification_off)
            else -> getString(R.string.notification_all)
        }
        // Same mapping for content display: an unmatched value or null user data shows the
        // name-and-content text.
        val contentText = when (userManager.getUserData()?.notificationContentDisplayType) {
            NotificationContentDisplayType.NAME_ONLY.value -> getString(R.string.notification_only_name)
            NotificationContentDisplayType.NO_NAME_OR_CONTENT.value -> getString(R.string.notification_no_name_or_content)
            else -> getString(R.string.notification_display_name_and_content)
        }
        // copy keeps any other label fields, and the assignment triggers recomposition.
        labels = labels.copy(groupNotification = globalText, displayContent = contentText)
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels explicitly and drops the reference so that no later refresh call cancels a stale
        // job.
        refreshJob?.cancel()
        refreshJob = null
        // Clears the binding so the fragment does not hold the destroyed view. After this point,
        // binding throws.
        _binding = null
    }

}
