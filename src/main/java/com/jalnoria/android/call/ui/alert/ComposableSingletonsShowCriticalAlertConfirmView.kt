/*
 * One shared composable showing the critical alert tooltip in a bubble.
 */
package com.jalnoria.android.call.ui.alert

import androidx.compose.runtime.Composable
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R

object `ComposableSingletons$ShowCriticalAlertConfirmViewKt` {
    /**
     * Looks the string up each time it runs.
     */
    internal val `lambda$_1413602643`: @Composable () -> Unit = {
        TooltipBubble(ResUtils.getString(R.string.call_critical_alert_tooltip))
    }
}
