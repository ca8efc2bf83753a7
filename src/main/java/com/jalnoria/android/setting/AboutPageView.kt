/*
 * Builds an About screen with Jetpack Compose. It shows a themed full-size column with a title bar
 * on top and a scrolling area below that holds grouped settings rows. AboutPageView passes its
 * display strings and click callbacks unchanged to SettingsScreen. SettingsScreen lays out two or
 * three groups: read-only build information, then clickable actions, then an optional call-server
 * entry. Callers own all state, and these composables only show the given strings and forward
 * clicks.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/**
 * Only showBackButton has a default, which is true. Every other value and callback must come from
 * the caller, and each callback runs only when the matching title bar button or row is tapped.
 */
@Composable
fun AboutPageView(
    onBackClick: () -> Unit,
    appVersion: String,
    channelLabel: String,
    buildVersion: String,
    buildTime: String,
    onCheckForUpdateClick: () -> Unit,
    joinDesktopClick: () -> Unit,
    callServerUrlNodeClick: () -> Unit,
    showCallServerEntry: Boolean,
    showBackButton: Boolean = true
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalnoriaTheme.colors.bg)
    ) {
        TitleBar(
            title = stringResource(R.string.settings_about),
            showBackButton = showBackButton,
            onBack = onBackClick
        )

        // Only this inner column scrolls, so the title bar stays fixed while the settings groups
        // move beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            SettingsScreen(
                appVersion = appVersion,
                channelLabel = channelLabel,
                buildVersion = buildVersion,
                buildTime = buildTime,
                onCheckForUpdateClick = onCheckForUpdateClick,
                joinDesktopClick = joinDesktopClick,
                callServerUrlNodeClick = callServerUrlNodeClick,
                showCallServerEntry = showCallServerEntry
            )
        }
    }
}

@Composable
fun SettingsScreen(
    appVersion: String,
    channelLabel: String,
    buildVersion: String,
    buildTime: String,
    onCheckForUpdateClick: () -> Unit,
    joinDesktopClick: () -> Unit,
    callServerUrlNodeClick: () -> Unit,
    showCallServerEntry: Boolean,
) {
    // The horizontal page inset applies to every group and spacer inside this column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
    ) {
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))

        JalnoriaSettingsGroup {
            JalnoriaSettingsRow(
                label = stringResource(R.string.settings_version),
                value = appVersion + if (channelLabel.isNotEmpty()) " ($channelLabel)" else "",
            )
            JalnoriaSettingsRow(
                label = stringResource(R.string.settings_build_version),
                value = buildVersion,
            )
            JalnoriaSettingsRow(
                label = stringResource(R.string.settings_build_time),
                value = buildTime,
            )
        }

        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))

        JalnoriaSettingsGroup {
            // These rows get an onClick instead of a value, unlike the build-information rows
            // above.
            JalnoriaSettingsRow(
                label = stringResource(R.string.settings_check_new_version),
                onClick = onCheckForUpdateClick,
            )
            JalnoriaSettingsRow(
                label = stringResource(R.string.settings_obtain_desktop_version),
                onClick = joinDesktopClick,
            )
        }

        // The spacer sits inside the condition, so hiding the entry removes its gap as well as its
        // row.
        if (showCallServerEntry) {
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
            JalnoriaSettingsGroup {
                JalnoriaSettingsRow(
                    label = stringResource(com.jalnoria.android.call.R.string.call_service_node_dashboard_title),
                    onClick = callServerUrlNodeClick,
                )
            }
        }

        // This trailing spacer is always added and leaves bottom space after the last group,
        // whether or not the call-server group is shown.
        Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * Renders the page in the light theme with sample values, with the call-server entry shown and the
 * back button hidden.
 */
@Preview
@Composable
private fun DefaultAboutPageView() {
    JalnoriaTheme(darkTheme = false) {
        AboutPageView(
            onBackClick = {},
            appVersion = "1.0.0",
            channelLabel = "Beta",
            buildVersion = "100",
            buildTime = "2025-01-01 10:00",
            onCheckForUpdateClick = {},
            joinDesktopClick = {},
            callServerUrlNodeClick = {},
            showCallServerEntry = true,
            showBackButton = false
        )
    }
}
