/*
 * Shows the critical-alert notification settings page and offers the background connection once
 * do-not-disturb access has been granted. The Compose content reads `uiState`, which `refresh`
 * fills from `stateReader` on each resume and after each return from the system access screen. Fix
 * actions go through `onFix`: the two do-not-disturb fixes open a system screen through
 * `dndPermissionLauncher`, and every other fix goes to `openNotificationFix`. The
 * `awaitingDndGrant` flag connects the launch to its result, and it survives recreation through
 * the saved-instance bundle.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class CriticalAlertSettingsFragment : Hilt_CriticalAlertSettingsFragment(), SettingsIdiomPage {

    @Inject
    lateinit var stateReader: NotificationSettingsStateReader

    @Inject
    lateinit var messageNotificationUtil: MessageNotificationUtil

    /**
     * Stays null until the first successful read; as Compose state, each assignment recomposes the
     * page content.
     */
    private var uiState by mutableStateOf<NotificationSettingsUiState?>(null)
    /**
     * Holds the latest read so that a newer refresh or view destruction can cancel it.
     */
    private var refreshJob: Job? = null

    // True while the DND access screen is open, so its result can offer background connection.
    private var awaitingDndGrant = false

    /**
     * Registered as a property initializer because the launcher must be registered before the
     * fragment is started.
     */
    private val dndPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result can arrive after the view is destroyed, and `refresh` would then fail on
        // `viewLifecycleOwner`, so the result is dropped.
        if (view == null) return@registerForActivityResult
        refresh()
        if (awaitingDndGrant) {
            // Cleared before the offer so that a later result from the same launcher cannot offer
            // the dialog a second time.
            awaitingDndGrant = false
            offerBackgroundConnectionAfterGrant()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored so that a result arriving after the fragment is recreated still triggers the
        // offer.
        awaitingDndGrant = savedInstanceState?.getBoolean(KEY_AWAITING_DND_GRANT) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_AWAITING_DND_GRANT, awaitingDndGrant)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Ties the composition's disposal to the view tree lifecycle rather than to the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                Column(
                    modifier = Modifier.fillMaxSize().detailPageInsets(containerPadsBottom()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TitleBar(
                        title = stringResource(R.string.critical_alerts),
                        onBack = {
                            detailNavigation().pop(this@CriticalAlertSettingsFragment)
                        }
                    )

                    CriticalAlertSettingsContent(
                        state = uiState,
                        actions = NotificationSubpageActions(
                            onFix = ::onFix,
                            onGuide = {
                                openExternalBrowser(requireActivity(),
                                    BackgroundConnectionHelpLink.build(
                                        BackgroundConnectionHelpLink.Source.NOTIFICATION_SETTINGS
                                    )
                                )
                            },
                            onBackgroundConnection = {
                                detailNavigation().push(
                                    this@CriticalAlertSettingsFragment,
                                    BackgroundConnectionSettingsDestination
                                )
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Re-reads on every resume, so changes made in system settings appear when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled so the next `refresh` does not cancel a job that belongs to a destroyed view.
        refreshJob?.cancel()
        refreshJob = null
    }

    private fun refresh() {
        // Cancelling first keeps a slower earlier read from overwriting a newer one.
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // A null read keeps the last shown state instead of clearing the page.
            stateReader.readOrNull("critical")?.let { s -> uiState = s }
        }
    }

    private fun onFix(fix: NotificationFix) {
        when (fix) {
            NotificationFix.DND_ACCESS, NotificationFix.DND_ACCESS_LIST -> {
                // Only the direct access fix arms the offer: for `DND_ACCESS_LIST` the flag
                // becomes false, so returning from the list only refreshes.
                awaitingDndGrant = fix == NotificationFix.DND_ACCESS
                // `openForResult` reports whether a screen could be opened, and it hands the
                // intent back to be launched through this fragment's launcher.
                val launched = NotificationFixJump.openForResult(requireActivity(), fix) {
                    dndPermissionLauncher.launch(it)
                }
                if (!launched) {
                    // Disarmed so that a later unrelated result cannot trigger the offer.
                    awaitingDndGrant = false
                    L.w { "[NotificationSettings] fix jump failed fix=$fix" }
                    ToastUtil.show(R.string.notification_settings_open_fail)
                }
            }
            else -> openNotificationFix(fix, stateReader)
        }
    }

    private fun offerBackgroundConnectionAfterGrant() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The permission is queried on the IO dispatcher, and the rest of the coroutine
            // resumes on the main thread.
            val granted = withContext(Dispatchers.IO) {
                messageNotificationUtil.isNotificationPolicyAccessGranted()
            }
            // Offers nothing if access was not granted, if the foreground service already runs, or
            // if the fragment has been detached while the check ran.
            if (!granted || MessageForegroundService.isRunning() || !isAdded) return@launch
            L.i { "[NotificationSettings] critical alerts granted, offering background connection" }
            // `cancelable` is false, so the dialog closes only through its buttons or the
            // dismissals attached here.
            val dialog = dismissWithView(
                ComposeDialogManager.showMessageDialog(
                    context = requireContext(),
                    title = getString(R.string.critical_alert_enable_background_connection),
                    message = getString(R.string.background_connection_prompt_critical),
                    confirmText = getString(R.string.critical_alert_enable_background_connection),
                    cancelText = getString(R.string.notification_ignore),
                    cancelable = false,
                    onConfirm = {
                        detailNavigation().push(this@CriticalAlertSettingsFragment, BackgroundConnectionSettingsDestination)
                    }
                )
            )
            // Also closes the dialog when this page stops being the visible top page.
            dismissWhenLeavingVisibleTop { dialog?.dismiss() }
        }
    }

    companion object {
        /**
         * Bundle key for `awaitingDndGrant`; saving and restoring must use the same key.
         */
        private const val KEY_AWAITING_DND_GRANT = "awaiting_dnd_grant"
    }
}
