package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.setting.mvi.ScreenLockContract

/**
 * Hoisted screen-lock settings: header, lock toggles, timeout and pattern path options,
 * plus the binding-choice dialog (email or phone).
 */
@Composable
fun ScreenLockSettingsContent(
    state: ScreenLockContract.State,
    padsBottom: Boolean,
    showBack: Boolean,
    onBack: () -> Unit,
    onToggle: (ScreenLockContract.Kind, Boolean) -> Unit,
    onPath: (Boolean) -> Unit,
    onTimeout: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.bg)
            // 详情页内缩；底部是否内缩由 padsBottom 决定。
            .detailPageInsets(padsBottom),
    ) {
        // The title bar stays outside the scrolling column, so it remains fixed while the content
        // scrolls.
        TitleBar(
            title = stringResource(id = R.string.settings_screen_lock),
            showBackButton = showBack,
            onBack = onBack,
        )

        // 可滚动的内容区，占满标题栏下方剩余高度。
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            verticalArrangement = Arrangement.Top,
        ) {
            // 首组紧贴 TitleBar 下方。
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

            // Both lock switches are disabled while `state.pending` is non-null, so a second
            // toggle cannot start before the current change settles.
            JalnoriaSettingsGroup {
                // `remember(onToggle)` keeps the same click lambda across recompositions and
                // rebuilds it only when `onToggle` changes.
                JalnoriaSwitchRow(
                    text = stringResource(id = R.string.settings_pattern_lock),
                    checked = state.pattern,
                    enabled = state.pending == null,
                    modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    onCheckedChange = remember(onToggle) {
                        { on -> onToggle(ScreenLockContract.Kind.Pattern, on) }
                    },
                )
                JalnoriaSwitchRow(
                    text = stringResource(id = R.string.settings_passcode_lock),
                    checked = state.passcode,
                    enabled = state.pending == null,
                    modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                    contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    onCheckedChange = remember(onToggle) {
                        { on -> onToggle(ScreenLockContract.Kind.Passcode, on) }
                    },
                )
            }

            // The timeout group appears only when at least one lock is on. A null `timeout` leaves
            // the row without a value label.
            if (state.pattern || state.passcode) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                // The context is read here because `passcodeTimeoutLabel` needs a `Context` to
                // build the label text.
                val context = LocalContext.current
                JalnoriaSettingsGroup {
                    JalnoriaSettingsRow(
                        text = stringResource(id = R.string.settings_screen_lock_timeout),
                        value = state.timeout?.let { passcodeTimeoutLabel(context, it) },
                        onClick = onTimeout,
                    )
                }
            }

            // Showing the path applies only to the pattern lock, so this group is hidden when the
            // pattern is off, even if the passcode is on.
            if (state.pattern) {
                Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                JalnoriaSettingsGroup {
                    JalnoriaSwitchRow(
                        text = stringResource(id = R.string.settings_pattern_show_path),
                        checked = state.showPath,
                        onCheckedChange = onPath,
                        modifier = Modifier.background(JalnoriaSettingsDefaults.rowSurfaceColor),
                        enabled = state.pending == null,
                        contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
                    )
                }
                // The description sits outside the group, directly below the row it explains.
                Text(
                    text = stringResource(id = R.string.settings_pattern_show_path_desc),
                    color = JalnoriaTheme.colors.textSecondary,
                    style = JalnoriaTheme.typography.p3,
                )
            }

            // Trailing space keeps the last group off the bottom edge when scrolled to the end.
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }
}

// ── Hoisted binding dialogs ─────────────────────────────────────────────────

@Composable
internal fun BindingChoiceDialog(onDismiss: () -> Unit, onChoose: (String) -> Unit) {
    // The dialog container uses the page background colour.
    val bg = JalnoriaTheme.colors.bg
    // Confirm binds email and dismiss binds phone. Tapping outside calls `onDismiss` only and
    // never `onChoose`.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(id = R.string.settings_screen_lock)) },
        confirmButton = {
            TextButton(onClick = remember(onChoose) { { onChoose("TYPE_BIND_EMAIL") } }) {
                Text(stringResource(id = R.string.settings_bind_email))
            }
        },
        dismissButton = {
            TextButton(onClick = remember(onChoose) { { onChoose("TYPE_BIND_PHONE") } }) {
                Text(stringResource(id = R.string.settings_bind_phone))
            }
        },
        containerColor = bg,
    )
}
