/*
 * Hosts a Compose settings page in a fragment. The page shows the current screen lock timeout and
 * sends the user's choices to a view model. State comes from model.state into
 * PasscodeTimeoutContent, and each tap goes back as a Select intent. A Refresh intent is sent each
 * time the fragment resumes, and the title bar's back action pops this fragment through
 * detailNavigation.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.setting.mvi.PasscodeTimeoutContract
import com.jalnoria.android.setting.mvi.PasscodeTimeoutViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Settings page that lists the screen lock timeout options and lets the user
 * select one.
 */
@AndroidEntryPoint
class SetPasscodeTimeoutFragment : Hilt_SetPasscodeTimeoutFragment(), SettingsIdiomPage {

    /**
     * The viewModels() delegate scopes this view model to the fragment, so it survives
     * configuration changes as long as the fragment lives.
     */
    private val model: PasscodeTimeoutViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the page on every new state the model publishes.
                val state by model.state.collectAsState()
                JalnoriaTheme(ownsWindow = this@SetPasscodeTimeoutFragment.ownsWindow()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(JalnoriaTheme.colors.bg)
                            .detailPageInsets(this@SetPasscodeTimeoutFragment.containerPadsBottom()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // DualPaneUtils decides whether the back button is shown, and pressing it
                        // pops this fragment from the detail navigation.
                        TitleBar(
                            title = getString(R.string.settings_screen_lock_timeout),
                            showBackButton = DualPaneUtils.showsDetailBackButton(this@SetPasscodeTimeoutFragment),
                            onBack = {
                                this@SetPasscodeTimeoutFragment.detailNavigation().pop(this@SetPasscodeTimeoutFragment)
                            },
                        )

                        // The list never changes its selection by itself: a tap only dispatches
                        // Select, and the highlight moves once state.selected changes.
                        PasscodeTimeoutContent(
                            selected = state.selected,
                            onSelect = { model.dispatch(PasscodeTimeoutContract.Intent.Select(it)) }
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after creation, so the model gets a
        // Refresh whenever the page becomes active again.
        model.dispatch(PasscodeTimeoutContract.Intent.Refresh)
    }
}
