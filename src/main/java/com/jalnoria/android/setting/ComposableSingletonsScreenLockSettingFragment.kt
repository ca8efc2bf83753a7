/*
 * Provides fixed text content for the prompt that asks the user to bind an account and for the
 * choice of bind method. The lambdas with a RowScope receiver match the content parameter of
 * Material 3 buttons, while the ones without a receiver suit title or message slots. Each lambda
 * reads its string and theme color when it is composed, so it follows locale and theme changes.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

internal val bindAccountPromptBindButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.settings_bind_account_prompt_bind),
        color = JalnoriaTheme.colors.primary
    )
}

/**
 * The secondary text color sets this dismiss action apart from the primary-colored bind action.
 */
internal val bindAccountPromptNotNowButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(R.string.settings_bind_account_prompt_not_now),
        color = JalnoriaTheme.colors.textSecondary
    )
}

internal val bindAccountPromptTitleText: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.settings_bind_account_prompt_title),
        color = JalnoriaTheme.colors.textPrimary
    )
}

internal val bindAccountPromptMessageText: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.settings_bind_account_prompt_message),
        color = JalnoriaTheme.colors.textSecondary
    )
}

/**
 * The email and phone labels come from the login module's resources rather than this module's R.
 */
internal val bindEmailButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(com.jalnoria.android.login.R.string.login_bind_email),
        color = JalnoriaTheme.colors.primary
    )
}

internal val bindPhoneNumberButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = stringResource(com.jalnoria.android.login.R.string.login_bind_phone_number),
        color = JalnoriaTheme.colors.primary
    )
}

/**
 * Shows the same string as bindAccountPromptTitleText, but is kept as a separate value.
 */
internal val bindAccountMethodTitleText: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.settings_bind_account_prompt_title),
        color = JalnoriaTheme.colors.textPrimary
    )
}
