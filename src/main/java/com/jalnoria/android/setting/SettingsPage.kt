/*
 * Lays out a settings detail page for a fragment: a full-size column on the theme background with
 * detail-page insets, a title bar, and then the caller's groups. The bottom inset depends on
 * whether the fragment's container already pads the bottom. DualPaneUtils decides for that
 * fragment whether the back button shows.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets

/** A page of settings groups: the title bar (back pops [page] off its detail stack), then [groups] at the page inset. */
@Composable
internal fun SettingsPage(page: Fragment, title: String, groups: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.bg)
            .detailPageInsets(page.containerPadsBottom()),
    ) {
        // Back pops this fragment through its detailNavigation and does not finish the host
        // activity directly.
        TitleBar(
            title = title,
            showBackButton = DualPaneUtils.showsDetailBackButton(page),
            onBack = { page.detailNavigation().pop(page) },
        )
        // The groups run in this inner column's scope, so they all share the horizontal page
        // inset. The spacer puts the first-group gap above them.
        Column(Modifier.padding(horizontal = JalnoriaSettingsDefaults.pageInset)) {
            Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            groups()
        }
    }
}
