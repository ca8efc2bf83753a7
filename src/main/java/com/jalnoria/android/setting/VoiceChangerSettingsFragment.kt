/*
 * Shows a single-choice list of voice presets on a detail page and sends the user's choice to a
 * view model. The view model's state flow has two readers. The composed UI reads the current voice
 * to mark the selected row. A coroutine started in onViewCreated watches closeRequested to leave
 * the page. A tap only dispatches a SelectVoice intent, so the highlight moves only after the view
 * model emits a state with the new voice.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.call.data.VoicePreset
import com.jalnoria.android.setting.mvi.LocalPreferenceContract
import com.jalnoria.android.setting.mvi.LocalPreferenceViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 变声设置二级页：列出 [VoicePreset.entries] 的单选项，点选后通过
 * [LocalPreferenceContract.Intent.SelectVoice] 交给 [LocalPreferenceViewModel] 处理。
 *
 * 监听 `viewModel.state.closeRequested`，为 true 时经 `detailNavigation(this).pop(this)` 退出本页。
 */
@AndroidEntryPoint
class VoiceChangerSettingsFragment : Hilt_VoiceChangerSettingsFragment(), SettingsIdiomPage {

    /**
     * Scoped to this fragment, so the UI and the close watcher read the same instance and state.
     */
    private val viewModel: LocalPreferenceViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed rather than when the ComposeView is detached.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            // ownsWindow() is passed through so the theme knows whether this page controls the
            // window.
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                MainContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 收到 closeRequested 即从本 detail 页 pop。
        viewLifecycleOwner.lifecycleScope.launch {
            val stateOwner = detailBackOwner()
            // Collection runs only while detailBackOwner() is at least STARTED. Each time that
            // owner re-enters STARTED, the flow is collected again from the current state.
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // distinctUntilChanged means a state emission that keeps closeRequested at the
                // same value does not reach collect. As a result, pop is called once per change to
                // true within one collection.
                viewModel.state
                    .map { it.closeRequested }
                    .distinctUntilChanged()
                    .collect { requested ->
                        if (requested) detailNavigation().pop(this@VoiceChangerSettingsFragment)
                    }
            }
        }
    }

    @Composable
    private fun MainContent() {
        // Reading value here subscribes the composition, so a new voice in the state recomposes
        // the list.
        val voicePreset = viewModel.state.collectAsStateWithLifecycle().value.voice
        // 顶部标题栏 + 下方选项列表，top-left 对齐。
        Column(
            modifier = Modifier
                .fillMaxSize()
                .detailPageInsets(containerPadsBottom()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The back action uses the same detail navigation pop as a close request, so both
            // exits leave the page the same way.
            TitleBar(
                title = getString(com.jalnoria.android.chat.R.string.me_call_voice_changer),
                onBack = { detailNavigation().pop(this@VoiceChangerSettingsFragment) },
            )
            // The current voice and the intent dispatch are passed in, so OptionList only renders
            // rows and reports taps.
            OptionList(
                preset = voicePreset,
                onSelect = {
                    viewModel.dispatch(LocalPreferenceContract.Intent.SelectVoice(it))
                },
            )
        }
    }

    /**
     * 可滚动的选项列表：每个 [VoicePreset] 一行 [JalnoriaSettingsOptionRow]，[preset] 为当前选中项。
     */
    @Composable
    private fun OptionList(
        preset: VoicePreset,
        onSelect: (VoicePreset) -> Unit,
    ) {
        // The scroll modifier keeps every preset reachable when the rows exceed the height left
        // below the title bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 选项列表上方留白。
            Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            JalnoriaSettingsGroup {
                // Rows follow the enum's declaration order. Each row is selected only when it
                // equals preset. For example, if the state holds the second entry, only the second
                // row shows as selected.
                VoicePreset.entries.forEach { vp ->
                    JalnoriaSettingsOptionRow(
                        label = vp.displayText(),
                        selected = preset == vp,
                        onClick = { onSelect(vp) },
                    )
                }
            }
            // 列表底部留白。
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}
