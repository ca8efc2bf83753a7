/*
 * Shows the theme page as Compose inside a ComposeView: a title bar over ThemeSettingsContent,
 * with the selected mode kept in Compose state. Picking a mode updates that state and passes it to
 * AppCompatDelegate.setDefaultNightMode, which holds one value for the whole process. The state is
 * therefore seeded from getDefaultNightMode. The back button appears only when DualPaneUtils
 * allows it, and it pops through detailNavigation.
 */
package com.jalnoria.android.setting.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Picks follow-system, light or dark; the choice is applied to the whole app at once. */
@AndroidEntryPoint
class ThemeFragment : Hilt_ThemeFragment(), SettingsIdiomPage {
    @Inject
    lateinit var userManager: UserManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal to the view tree's lifecycle, so the composition goes away with the
            // fragment's view instead of living on while the fragment sits in the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    // Plain remember is enough here: if picking a mode recreates the activity, the
                    // new composition reads the mode just set, for example MODE_NIGHT_YES, back
                    // from AppCompatDelegate.
                    var mode by remember { mutableIntStateOf(AppCompatDelegate.getDefaultNightMode()) }
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(JalnoriaTheme.colors.bg)
                            .detailPageInsets(containerPadsBottom()),
                    ) {
                        TitleBar(
                            title = getString(R.string.me_theme),
                            showBackButton = DualPaneUtils.showsDetailBackButton(this@ThemeFragment),
                            onBack = { detailNavigation().pop(this@ThemeFragment) },
                        )
                        // Local state is updated as well, because a choice that leaves the
                        // resolved theme unchanged, such as follow-system while the system is
                        // already light, need not recreate the page.
                        ThemeSettingsContent(selectedMode = mode, onSelect = {
                            mode = it
                            AppCompatDelegate.setDefaultNightMode(it)
                        })
                    }
                }
            }
        }

    companion object {
        fun newInstance() = ThemeFragment()
    }
}
