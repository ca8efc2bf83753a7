/*
 * Keeps four composable lambdas as singleton fields. Each renders one fixed localized string in h5
 * typography with a theme color, and each has a RowScope receiver so it fits a row-content slot.
 * Because they are created once inside an object, every use shares the same lambda instance
 * instead of allocating a new one per call. They must be invoked inside a composition, since
 * stringResource and the theme accessors are read there.
 */
package com.jalnoria.android.chat.group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

object ComposableSingletonsGroupEncryptionBottomSheetKt {
    // 接收器范围内的Lambda表达式，用于渲染"升级"按钮内容
    // 在RowScope中显示升级按钮文本，使用主色调和h5样式
    @JvmField
    val upgradeButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.group_upgrade_button),
            color = JalnoriaTheme.colors.primary,
            style = JalnoriaTheme.typography.h5
        )
    }

    // 接收器范围内的Lambda表达式，用于渲染"取消升级"按钮内容
    // 在RowScope中显示取消升级按钮文本，使用文本主色调和h5样式
    @JvmField
    val upgradeCancelButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.group_upgrade_cancel),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.h5
        )
    }

    // 接收器范围内的Lambda表达式，用于渲染"重置加密状态"标题
    // 在RowScope中显示重置加密状态标题，使用信息色调和h5样式
    @JvmField
    val cryptoResetTitleText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.group_crypto_reset_title),
            color = JalnoriaTheme.colors.textInfo,
            style = JalnoriaTheme.typography.h5
        )
    }

    // 接收器范围内的Lambda表达式，用于渲染关闭按钮内容
    // 在RowScope中显示关闭按钮文本，使用文本主色调和h5样式
    @JvmField
    val encryptedInfoDismissButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.group_encrypted_info_dismiss),
            color = JalnoriaTheme.colors.textPrimary,
            style = JalnoriaTheme.typography.h5
        )
    }
}
