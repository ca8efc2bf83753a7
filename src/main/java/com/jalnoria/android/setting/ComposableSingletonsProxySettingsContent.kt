/*
 * Provides ready-made composable content for the proxy settings screen: a description block and a
 * caption that run inside a ColumnScope, and a refresh icon with no receiver. Each is built once
 * as a top-level value, so the same lambda instance can be handed to a content slot instead of a
 * new one being created on every recomposition.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

internal val proxyUseProxyDescriptionContent: @Composable ColumnScope.() -> Unit = @Composable {
    ProxyUseProxyDescription()
}

internal val proxyProtectCallCaptionContent: @Composable ColumnScope.() -> Unit = @Composable {
    JalnoriaSettingsCaption(text = stringResource(R.string.proxy_protect_call_desc))
}

internal val proxyRecheckIconContent: @Composable () -> Unit = @Composable {
    // The recheck string doubles as the icon's content description, and the size is fixed at 20
    // dp.
    Icon(
        painter = painterResource(com.jalnoria.android.base.R.drawable.base_ic_refresh),
        contentDescription = stringResource(R.string.proxy_recheck),
        modifier = Modifier.size(20.dp),
        tint = JalnoriaTheme.colors.icon
    )
}
