/*
 * Shows the call notification settings page: a title bar with back navigation, and
 * CallNotificationSettingsContent fed by uiState. Each resume cancels any earlier read and starts
 * a new one from NotificationSettingsStateReader for "calls". The result is stored in Compose
 * state, so the content recomposes. Fix actions go through openNotificationFix with the same
 * reader, and the guide opens the background-connection help link in an external browser.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The call notification page: the call category and the lock-screen rows, re-read on every resume. */
@AndroidEntryPoint
class CallNotificationSettingsFragment : Hilt_CallNotificationSettingsFragment(), SettingsIdiomPage {

    @Inject
    lateinit var stateReader: NotificationSettingsStateReader

    /**
     * The content receives null until the first read returns a value.
     */
    private var uiState by mutableStateOf<NotificationSettingsUiState?>(null)
    /**
     * Kept so a resume can cancel a read still running from the previous one; otherwise a slow
     * older read could overwrite a newer result.
     */
    private var refreshJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    Column(Modifier.fillMaxSize().detailPageInsets(containerPadsBottom())) {
                        TitleBar(
                            title = stringResource(R.string.notification_calls),
                            showBackButton = DualPaneUtils.showsDetailBackButton(this@CallNotificationSettingsFragment),
                            onBack = { detailNavigation().pop(this@CallNotificationSettingsFragment) },
                        )
                        CallNotificationSettingsContent(
                            state = uiState,
                            actions = NotificationSubpageActions(
                                onFix = { openNotificationFix(it, stateReader) },
                                onGuide = {
                                    openExternalBrowser(
                                        requireActivity(),
                                        BackgroundConnectionHelpLink.build(BackgroundConnectionHelpLink.Source.NOTIFICATION_SETTINGS),
                                    )
                                },
                            ),
                        )
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        refreshJob?.cancel()
        // Launched in the view's lifecycle scope, so the read is also cancelled when the view is
        // destroyed.
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // A null read leaves the last state in place instead of clearing the page.
            stateReader.readOrNull("calls")?.let { uiState = it }
        }
    }
}
