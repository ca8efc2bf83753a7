/*
 * Two full-screen page bases wrap a Material3 Scaffold. One builds a TitleBar from a title and an
 * optional back callback, and the other passes a caller-supplied top bar through unchanged. Both
 * hand Scaffold's inner padding to the content lambda, and the content must apply that padding so
 * it is not drawn under the top bar. The default containerColor reads JalnoriaTheme.colors, so
 * callers need to be inside JalnoriaTheme, as the previews are.
 */
package com.jalnoria.android.base.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * 全屏 Compose 页面基座：封装 [Scaffold]。
 *
 * 通用页面仅使用内置 [TitleBar]；需要其他图标请使用 [topBar] 插槽自定义顶栏。
 *
 * ```kotlin
 * @Composable
 * fun MyRootScreen(onBack: () -> Unit) {
 *     JalnoriaScreen(
 *         title = "Settings",
 *         onNavigateBack = onBack,
 *     ) { padding ->
 *         LazyColumn(
 *             modifier = Modifier.fillMaxSize(),
 *             contentPadding = padding,
 *         ) { ... }
 *     }
 * }
 * ```
 *
 * Activity 场景（View 宿主）：
 * ```kotlin
 * setContent {
 *     JalnoriaScreen(
 *         title = getString(R.string.settings_title),
 *         onNavigateBack = ::onBackPressed,
 *     ) { padding -> ... }
 * }
 * ```
 */
@Composable
fun JalnoriaScreen(
    title: String,
    modifier: Modifier = Modifier,
    onNavigateBack: (() -> Unit)? = null,
    containerColor: Color = JalnoriaTheme.colors.background,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The back button is shown only when onNavigateBack is non-null. Because onBack uses a safe
    // call, tapping it does nothing when no callback was given.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleBar(
                title = title,
                showBackButton = onNavigateBack != null,
                onBack = { onNavigateBack?.invoke() },
            )
        },
        containerColor = containerColor,
        content = { paddingValues -> content(paddingValues) },
    )
}

/**
 * 全屏 Compose 页面基座：透传自定义 [topBar]。
 */
@Composable
fun JalnoriaScreen(
    topBar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = JalnoriaTheme.colors.background,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Unlike the title overload, this one adds no back handling, so any back button must come from
    // the caller's topBar.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        containerColor = containerColor,
        content = { paddingValues -> content(paddingValues) },
    )
}

// ── Preview ──

@FlagPreview
@Composable
private fun JalnoriaScreenPreview_Basic() {
    // Previews need JalnoriaTheme because the default containerColor reads JalnoriaTheme.colors.
    JalnoriaTheme {
        // No onNavigateBack is passed here, so the title bar has no back button.
        JalnoriaScreen(title = "Settings") { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                JalnoriaText(text = "Content")
            }
        }
    }
}

@FlagPreview
@Composable
private fun JalnoriaScreenPreview_WithBack() {
    JalnoriaTheme {
        // A no-op onNavigateBack is enough to make the back button visible.
        JalnoriaScreen(
            title = "Detail",
            onNavigateBack = {},
        ) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                JalnoriaText(text = "With back")
            }
        }
    }
}
