/*
 * Hosts the proxy settings screen as a Compose UI inside a fragment. onCreateView builds a
 * ComposeView that wraps ProxySettingsScreen in the app theme. It passes the screen this
 * fragment's view model, a back callback that pops this fragment through detailNavigation, a toast
 * callback that resolves string resource IDs, and the pane helpers' back owner and bottom-padding
 * flag. onViewCreated then calls detailKeyboard once the view exists.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailKeyboard
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Proxy Settings page. The fragment mounts `ProxySettingsScreen` directly in a
 * `ComposeView`, themed according to `ownsWindow`.
 */
@AndroidEntryPoint
class ProxySettingsFragment : Hilt_ProxySettingsFragment(), SettingsIdiomPage {

    /**
     * The view model is scoped to this fragment through viewModels(), so it outlives configuration
     * changes and is only created on first access from the composition.
     */
    private val viewModel: ProxySettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed rather than on
        // detach, so it lives exactly as long as the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            JalnoriaTheme(ownsWindow = this@ProxySettingsFragment.ownsWindow()) {
                // Both callbacks are remembered with the fragment as key, so recomposition hands
                // the screen the same lambda instances instead of new ones each time.
                ProxySettingsScreen(
                    viewModel = viewModel,
                    onBack = remember(this@ProxySettingsFragment) {
                        {
                            this@ProxySettingsFragment.detailNavigation().pop(this@ProxySettingsFragment)
                        }
                    },
                    onToast = remember(this@ProxySettingsFragment) {
                        { resId: Int -> ToastUtil.show(this@ProxySettingsFragment.getString(resId)) }
                    },
                    visibleOwner = this@ProxySettingsFragment.detailBackOwner(),
                    padsBottom = this@ProxySettingsFragment.containerPadsBottom(),
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the view already exists, passing false, a no-op
        // callback and the saved state.
        detailKeyboard(false, {}, savedInstanceState)
    }
}
