/*
 * Shows a three-choice picker for voice playback speed and hands the user's pick to a shared
 * preference view model. The fragment hosts a Compose tree that reads the view model's state to
 * mark the selected row and sends a SelectSpeed intent when a row is tapped. A separate coroutine
 * started in onViewCreated watches the same state and pops this page from the detail navigation
 * once the close flag turns true. The title bar's back action pops the page the same way.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.mvi.LocalPreferenceContract
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VoicePlaybackSpeedSettingsFragment :
    Hilt_VoicePlaybackSpeedSettingsFragment(),
    SettingsIdiomPage {

    /**
     * Scoped to this fragment by viewModels(), so the Compose content and the close watcher in
     * onViewCreated share one instance.
     */
    private val viewModel: LocalPreferenceViewModel by viewModels()

    /**
     * Order here is the order of the rows on screen, and the float values are matched exactly
     * against the view model's speed.
     */
    private val options = listOf(
        SpeedOption(1.0f, R.string.voice_speed_1x),
        SpeedOption(1.5f, R.string.voice_speed_1_5x),
        SpeedOption(2.0f, R.string.voice_speed_2x),
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            // Ties disposal to the fragment's view lifecycle, so the composition lives as long as
            // the view and not just while the view is attached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    MainContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // map plus distinctUntilChanged means a pop happens only when closeRequested changes to
        // true, not on every unrelated state emission. Collection restarts each time the owner
        // re-enters STARTED, and the current value is then seen again.
        viewLifecycleOwner.lifecycleScope.launch {
            // Leave the page once the view model asks to close it
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state
                    .map { it.closeRequested }
                    .distinctUntilChanged()
                    .collect { if (it) detailNavigation().pop(this@VoicePlaybackSpeedSettingsFragment) }
            }
        }
    }

    @Composable
    private fun MainContent() {
        // Collection stops below the STARTED state, and each new state recomposes the rows.
        val state by viewModel.state.collectAsStateWithLifecycle()

        Column(
            modifier =
                androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .detailPageInsets(containerPadsBottom = containerPadsBottom()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on the fragment, so the back lambda keeps the same identity across
            // recompositions.
            TitleBar(
                title = getString(R.string.me_voice_playback_speed),
                onBack = remember(this@VoicePlaybackSpeedSettingsFragment) { { detailNavigation().pop(this@VoicePlaybackSpeedSettingsFragment) } },
            )
            // A tap only dispatches the intent. The checked row moves once the view model emits a
            // state with the new speed.
            OptionList(
                selectedSpeed = state.speed,
                onSelect = remember(this@VoicePlaybackSpeedSettingsFragment) { { speed: Float -> viewModel.dispatch(LocalPreferenceContract.Intent.SelectSpeed(speed)) } },
            )
        }
    }

    @Composable
    private fun OptionList(selectedSpeed: Float, onSelect: (Float) -> Unit) {
        Column(
            modifier =
                androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = androidx.compose.ui.Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            JalnoriaSettingsGroup {
                // With state.speed at 1.5f only the second row is selected. A speed such as 1.25f
                // matches no option, and then no row is selected. Each click lambda is remembered
                // per option and onSelect pair.
                options.forEach { option ->
                    JalnoriaSettingsOptionRow(
                        label = getString(option.labelResId),
                        selected = selectedSpeed == option.value,
                        onClick = remember(onSelect, option) { { onSelect(option.value) } },
                    )
                }
            }
            Spacer(modifier = androidx.compose.ui.Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }

    /**
     * Being a data class gives value-based equals, so an equal option works as a stable remember
     * key.
     */
    private data class SpeedOption(
        val value: Float,
        val labelResId: Int,
    )
}
