/*
 * Shows a settings page where the user picks how notification content is displayed, drawn with
 * Compose inside a fragment. The view model's state drives two consumers: the Compose content
 * reads its display type, and a lifecycle-bound collector watches its close flag. Taps on an
 * option go back to the view model as a SelectDisplay intent carrying the index. Both the title
 * bar's back action and a close request leave the page through detailNavigation().pop.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.setting.mvi.LocalPreferenceContract
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationContentDisplaySettingsFragment : Hilt_NotificationContentDisplaySettingsFragment(), SettingsIdiomPage {
    /**
     * viewModels() scopes this view model to the fragment itself, so its state outlives a
     * configuration change.
     */
    private val viewModel: LocalPreferenceViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(inflater.context).apply {
        // Ties disposal of the composition to the view's lifecycle rather than the fragment's,
        // since a fragment on the back stack can outlive its view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                MainContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector runs only while detailBackOwner() is at least STARTED, and restarts
            // each time it returns there. Being launched in the view lifecycle scope, it is
            // cancelled once the view is destroyed.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Leave the page once the view model asks to close it.
                viewModel.state.map { it.closeRequested }.distinctUntilChanged().collect { closeRequested ->
                    if (closeRequested) detailNavigation().pop(this@NotificationContentDisplaySettingsFragment)
                }
            }
        }
    }

    @Composable
    private fun MainContent() {
        // Each new state triggers recomposition, and collection pauses while the lifecycle is
        // below STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier.fillMaxSize().detailPageInsets(containerPadsBottom()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar(
                title = getString(com.jalnoria.android.chat.R.string.notification_content),
                onBack = { detailNavigation().pop(this@NotificationContentDisplaySettingsFragment) }
            )
            // Passes the current display type plus a callback that turns a chosen index into an
            // intent, leaving the index's meaning to the view model.
            NotificationContentDisplaySettingsContent(
                state.displayType,
                { index: Int -> viewModel.dispatch(LocalPreferenceContract.Intent.SelectDisplay(index)) }
            )
        }
    }
}
