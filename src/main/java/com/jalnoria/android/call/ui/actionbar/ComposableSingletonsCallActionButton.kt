/*
 * Holds one shared composable lambda with a BoxScope receiver whose body draws nothing.
 */
package com.jalnoria.android.call.ui.actionbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$CallActionButtonKt` {
    // 空内容的 BoxScope 占位 lambda
    internal val `lambda$89522431`: @Composable BoxScope.() -> Unit = {}
}
