/*
 * Renders the proxy settings screen from a view-model UiState: two switch groups, an address
 * field, an optional probe status line and a save button fixed below the scrolling content. Data
 * flows one way. ProxySettingsContent hands UiState down to ProxySettingsBody and its helpers,
 * which only read it, and every user action goes back out through the callbacks the caller
 * supplies. A single readOnly flag makes the address field read-only and disables both saving and
 * retesting. mainStatusTextRes picks the string shown for each probe outcome.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.JalnoriaButton
import com.jalnoria.android.base.ui.compose.input.ClearMode
import com.jalnoria.android.base.ui.compose.input.JalnoriaClearableTextField
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsCaption
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.setting.viewmodel.ProxySettingsViewModel

/**
 * Opened in the external browser by the "learn more" link in the use-proxy group footer.
 */
private const val PROXY_HELP_URL = "https://help.example/proxy-help.html"

/**
 * Minimum height only. The address field can grow taller because it is given no fixed height and
 * unlimited lines.
 */
private val ADDRESS_MIN_HEIGHT = 100.dp
private val FOOTER_GAP = 8.dp
/**
 * Used both for the gap above the status line and for the gaps between the indicator, the text and
 * the retry button.
 */
private val STATUS_LINE_GAP = 8.dp
/**
 * Fixed slot size that holds either the 14dp spinner or the 10dp dot, so the status text starts at
 * the same x position in every state.
 */
private val STATUS_INDICATOR_SLOT = 16.dp
private val STATUS_DOT_SIZE = 10.dp
/**
 * Matches the 40dp retry button, so the row keeps the same height whether or not the button is
 * shown.
 */
private val STATUS_LINE_MIN_HEIGHT = 40.dp

/**
 * Stateless screen. The caller owns the UiState and decides what each callback does, including
 * whether changes are accepted.
 */
@Composable
fun ProxySettingsContent(
    state: ProxySettingsViewModel.UiState,
    onUseProxyChange: (Boolean) -> Unit,
    onProtectCallIpChange: (Boolean) -> Unit,
    onAddressChange: (String) -> Unit,
    onRecheck: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // imePadding on the outer column lifts the save button above the soft keyboard while the
    // address is being edited.
    Column(
        modifier = modifier.fillMaxSize().imePadding(),
    ) {
        // weight(1f) gives the body whatever height the footer leaves over, which keeps the save
        // button pinned at the bottom. verticalScroll lets the body scroll within that bounded
        // height.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
        ) {
            ProxySettingsBody(
                state = state,
                onUseProxyChange = onUseProxyChange,
                onProtectCallIpChange = onProtectCallIpChange,
                onAddressChange = onAddressChange,
                onRecheck = onRecheck,
            )
        }
        Spacer(Modifier.height(FOOTER_GAP))
        // Enabled only when there are unsaved changes, no save is running and the screen is not
        // read-only. For example, hasChanges true with isSaving true gives a disabled button, so a
        // second tap cannot start another save.
        JalnoriaButton(
            text = stringResource(R.string.proxy_save),
            onClick = onSave,
            modifier = Modifier.fillMaxWidth().padding(horizontal = JalnoriaSettingsDefaults.pageInset),
            enabled = state.hasChanges && !state.isSaving && !state.readOnly,
        )
        // The navigation-bar padding is added to the spacer height, which keeps the button clear
        // of the system navigation bar.
        Spacer(Modifier.navigationBarsPadding().height(JalnoriaSettingsDefaults.firstGroupSpacing))
    }
}

@Composable
private fun ProxySettingsBody(
    state: ProxySettingsViewModel.UiState,
    onUseProxyChange: (Boolean) -> Unit,
    onProtectCallIpChange: (Boolean) -> Unit,
    onAddressChange: (String) -> Unit,
    onRecheck: () -> Unit,
) {
    // In read-only state a secondary-colored caption is placed above the first group, and the
    // usual first-group spacing still follows it.
    if (state.readOnly) {
        Spacer(Modifier.height(12.dp))
        JalnoriaSettingsCaption(
            text = stringResource(R.string.proxy_call_in_progress_hint),
            color = JalnoriaTheme.colors.textSecondary,
        )
    }
    Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
    JalnoriaSettingsGroup(footer = { ProxyUseProxyDescription() }) {
        ProxyGroupSwitchRow(
            label = stringResource(R.string.proxy_use_proxy),
            checked = state.useProxy,
            onCheckedChange = onUseProxyChange,
        )
    }
    Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    JalnoriaSettingsGroup(
        footer = { JalnoriaSettingsCaption(text = stringResource(R.string.proxy_protect_call_desc)) },
    ) {
        // switchAppearsEnabled follows useProxy, but onProtectCallIpChange is passed in every
        // case. Whether a toggle made while the proxy is off takes effect is therefore decided by
        // the callback's handler.
        ProxyGroupSwitchRow(
            label = stringResource(R.string.proxy_protect_call),
            checked = state.protectCallIp,
            onCheckedChange = onProtectCallIpChange,
            switchAppearsEnabled = state.useProxy,
        )
    }
    Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    ProxyAddressField(
        value = state.address,
        readOnly = state.readOnly,
        showNoTurnWarning = state.showNoTurnWarning,
        onValueChange = onAddressChange,
    )
    // For ProbeState.None both the status line and the gap above it are left out.
    if (state.probe != ProxySettingsViewModel.ProbeState.None) {
        Spacer(Modifier.height(STATUS_LINE_GAP))
        ProxyStatusLine(
            state = state.probe,
            canRetest = !state.readOnly,
            onRecheck = onRecheck,
        )
    }
    // Bottom padding sits inside the scroll area, so the last element can scroll clear of the
    // footer gap.
    Spacer(Modifier.height(JalnoriaSettingsDefaults.pageInset))
}

/**
 * Gives both switch groups the same full-width background and content padding.
 * switchAppearsEnabled defaults to true, which the use-proxy row relies on.
 */
@Composable
private fun ProxyGroupSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    switchAppearsEnabled: Boolean = true,
) {
    JalnoriaSwitchRow(
        title = label,
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier
            .fillMaxWidth()
            .background(JalnoriaSettingsDefaults.rowSurfaceColor),
        switchAppearsEnabled = switchAppearsEnabled,
        contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
    )
}

/**
 * Builds the footer as the description text, a space and a clickable "learn more" span, all in the
 * tertiary caption style.
 */
@Composable
fun ProxyUseProxyDescription() {
    val context = LocalContext.current
    val linkStyle = TextLinkStyles(
        SpanStyle(
            color = JalnoriaTheme.colors.textInfo,
            textDecoration = TextDecoration.Underline,
        ),
    )
    // The listener is remembered per context, so it is rebuilt only when the context changes, not
    // on every recomposition.
    val onLinkClick = remember(context) {
        LinkInteractionListener {
            openExternalBrowser(context, PROXY_HELP_URL)
        }
    }
    val annotated = buildAnnotatedString {
        append(stringResource(R.string.proxy_use_proxy_desc))
        append(" ")
        // A Clickable annotation routes the tap through openExternalBrowser rather than letting
        // the text open a URL by itself. The link styles color and underline only the "learn more"
        // part.
        withLink(LinkAnnotation.Clickable(tag = "proxy_help", styles = linkStyle, linkInteractionListener = onLinkClick)) {
            append(stringResource(R.string.proxy_learn_more))
        }
    }
    Text(
        text = annotated,
        style = JalnoriaSettingsDefaults.captionTextStyle,
        color = JalnoriaTheme.colors.textTertiary,
    )
}

/**
 * Lays out the label, a 10dp gap, the multi-line field and, when flagged, an error-colored
 * warning.
 */
@Composable
private fun ProxyAddressField(
    value: String,
    readOnly: Boolean,
    showNoTurnWarning: Boolean,
    onValueChange: (String) -> Unit,
) {
    JalnoriaSettingsCaption(
        text = stringResource(R.string.proxy_address_label),
        color = JalnoriaTheme.colors.textSecondary,
        style = JalnoriaSettingsDefaults.titleTextStyle,
    )
    Spacer(Modifier.height(10.dp))
    // onClear sends an empty string through the same onValueChange, so clearing follows the same
    // path as typing. With maxLines at Int.MAX_VALUE and height null, the field starts at
    // ADDRESS_MIN_HEIGHT and grows with its text.
    JalnoriaClearableTextField(
        value = value,
        onValueChange = onValueChange,
        onClear = { onValueChange("") },
        hint = stringResource(R.string.proxy_address_hint),
        readOnly = readOnly,
        maxLines = Int.MAX_VALUE,
        height = null,
        minHeight = ADDRESS_MIN_HEIGHT,
        contentPadding = PaddingValues(10.dp),
        containerColor = JalnoriaTheme.colors.background,
        textStyle = JalnoriaTheme.typography.bodyMedium,
        clearMode = ClearMode.Never,
        modifier = Modifier.fillMaxWidth(),
    )
    // The warning depends only on showNoTurnWarning from the state, not on anything the field
    // computes itself.
    if (showNoTurnWarning) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.proxy_no_turn_warning),
            style = JalnoriaTheme.typography.bodyMedium,
            color = JalnoriaTheme.colors.textError,
        )
    }
}

@Composable
private fun ProxyStatusLine(
    state: ProxySettingsViewModel.ProbeState,
    canRetest: Boolean,
    onRecheck: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = STATUS_LINE_MIN_HEIGHT),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same color is used for the dot and the status text: the success color when isSuccess
        // is true, and the error color for any other finished state.
        val dotColor = when {
            state == ProxySettingsViewModel.ProbeState.Checking -> JalnoriaTheme.colors.textPrimary
            state.isSuccess -> JalnoriaTheme.colors.success
            else -> JalnoriaTheme.colors.textError
        }
        Box(
            modifier = Modifier.size(STATUS_INDICATOR_SLOT),
            contentAlignment = Alignment.Center,
        ) {
            // While checking, a spinner replaces the dot inside the fixed-size slot.
            if (state == ProxySettingsViewModel.ProbeState.Checking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    color = JalnoriaTheme.colors.primary,
                    strokeWidth = 2.dp,
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(STATUS_DOT_SIZE)
                        .background(dotColor, CircleShape)
                )
            }
        }
        // During Checking only the spinner is drawn. The text and retry button appear once a
        // result exists.
        if (state != ProxySettingsViewModel.ProbeState.Checking) {
            Spacer(Modifier.width(STATUS_LINE_GAP))
            Text(
                text = stringResource(mainStatusTextRes(state)),
                modifier = Modifier.weight(1f),
                style = JalnoriaTheme.typography.bodyMedium,
                color = dotColor,
            )
            // The retry button is offered for every state whose isSuccess is false. It stays
            // visible in read-only state but is disabled there through canRetest.
            if (!state.isSuccess) {
                Spacer(Modifier.width(STATUS_LINE_GAP))
                RecheckIconButton(canRetest = canRetest, onRecheck = onRecheck)
            }
        }
    }
}

/**
 * Object states are matched by equality, while ProxyUnavailable is matched with "is" because it
 * carries verifyFailed. For example, ProxyUnavailable with verifyFailed true maps to
 * proxy_check_fail_verify, and with false maps to proxy_status_unavailable. Any other state also
 * falls back to proxy_status_unavailable.
 */
private fun mainStatusTextRes(probe: ProxySettingsViewModel.ProbeState): Int = when {
    probe == ProxySettingsViewModel.ProbeState.ProxyAvailable -> R.string.proxy_status_available
    probe == ProxySettingsViewModel.ProbeState.ServiceReachable -> R.string.proxy_e2e_ok
    probe == ProxySettingsViewModel.ProbeState.ServiceUnreachable -> R.string.proxy_e2e_failed
    probe is ProxySettingsViewModel.ProbeState.ProxyUnavailable ->
        if (probe.verifyFailed) R.string.proxy_check_fail_verify else R.string.proxy_status_unavailable
    else -> R.string.proxy_status_unavailable
}

@Composable
private fun RecheckIconButton(
    canRetest: Boolean,
    onRecheck: () -> Unit,
) {
    // enabled follows canRetest, so in read-only state the button keeps its 40dp place but ignores
    // taps.
    IconButton(
        onClick = onRecheck,
        modifier = Modifier.size(40.dp),
        enabled = canRetest,
    ) {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
        )
    }
}
