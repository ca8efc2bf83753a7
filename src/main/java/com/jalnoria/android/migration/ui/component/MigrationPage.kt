/*
 * Builds the shared layout for migration screens: a full-screen column with the theme background,
 * inset from the system bars, holding a title bar, a weighted content column and an optional
 * footer. Callers pass content and footer as ColumnScope lambdas, and MigrationGap adds fixed
 * vertical spacing between sections.
 */
package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** Horizontal inset used by the migration pages. */
val PageInset = 16.dp

/**
 * The shared shell → full-screen bg, title bar, padded content column,
 * and an optional bottom [footer]. Set [scrollable] = false
 * for pages whose content manages its own scrolling.
 */
@Composable
fun MigrationPage(
    title: String? = null,
    navIcon: MigrationNavIcon? = MigrationNavIcon.NONE,
    onNav: () -> Unit = {},
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    scrollable: Boolean = true,
    footer: @Composable (ColumnScope.() -> Unit)? = null,
    topEnd: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is applied before systemBarsPadding, so it fills the whole screen, including
    // behind the system bars, while the children are inset.
    Column(
        modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.bg)
            .systemBarsPadding(),
    ) {
        // A null navIcon falls back to NONE, so passing null acts like the default.
        MigrationTitleBar(title = title, navIcon = navIcon ?: MigrationNavIcon.NONE, onNav = onNav, topEnd = topEnd)

        // weight(1f) gives the content all the height left after the title bar and footer, which
        // keeps the footer at the bottom. Scrolling is applied before the padding, so the padding
        // scrolls with the content.
        val contentModifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .let { if (scrollable) it.verticalScroll(rememberScrollState()) else it }
        Column(
            modifier = contentModifier
                .padding(horizontal = PageInset)
                .padding(top = 8.dp, bottom = 16.dp),
            horizontalAlignment = horizontalAlignment,
            content = content,
        )

        // Without a footer, nothing is added, and the weighted content reaches the bottom of the
        // screen.
        if (footer != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PageInset)
                    .padding(bottom = 20.dp),
                content = footer,
            )
        }
    }
}

/** Vertical gap helper for stacking sections. */
@Composable
fun MigrationGap(height: Int = 16) {
    // The Int is read as dp, so the default of 16 gives a 16.dp gap.
    Spacer(Modifier.height(height.dp))
}
