/*
 * Holds one composable lambda that renders GroupNotificationSettingsContent inside a fixed 360 by
 * 520 dp column on the theme background. It passes the MENTION value for both integer arguments,
 * false for the boolean, and callbacks that do nothing. The result is a static, non-interactive
 * rendering of that content.
 */
package com.jalnoria.android.chat.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.GlobalNotificationType

object ComposableSingletonsGroupNotificationSettingsContentKt {
    /**
     * Stored once as a static field, so every invocation reuses the same lambda instance.
     */
    @JvmField
    val notificationSettingsLambda: @Composable () -> Unit = {
        Column(
            // 修饰符链：背景色 -> 尺寸
            modifier = Modifier
                .background(JalnoriaTheme.colors.bg)
                .size(360.dp, 520.dp),
            // 垂直排列：从顶部开始
            verticalArrangement = Arrangement.Top,
            // 水平对齐：从起始边开始
            horizontalAlignment = Alignment.Start
        ) {
            // 调用组群通知设置内容组件
            GroupNotificationSettingsContent(
                GlobalNotificationType.MENTION.value,
                false,
                GlobalNotificationType.MENTION.value,
                {
                    // 空操作
                },
                { _: Boolean ->
                    // 空操作
                },
                { _: Int ->
                    // 空操作
                }
            )
        }
    }
}
