/*
 * Renders the server node picker as a scrolling Compose column: a connection status group with a
 * protocol switch, a list of selectable server nodes and, optionally, a read-only list of upstream
 * nodes. The caller owns all state and passes it in. User actions go back out through three
 * callbacks: picking a node, flipping the protocol switch and refreshing. Nothing is changed
 * locally, so the screen only updates when the caller recomposes it with new values. The one thing
 * remembered here is the scroll position. Nodes are matched by their domain string, not by object
 * equality, when deciding which row gets the check mark.
 */
package com.jalnoria.android.call.node

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.data.ServerNode

/**
 * Status label used when there is no status node at all, meaning nothing is connected, nothing is
 * selected and the server list is empty.
 */
private const val UNKNOWN_NODE_NAME = "----"
/**
 * The switch title follows the switch state, so the row names the protocol currently in use
 * instead of keeping a fixed caption.
 */
private const val PROTOCOL_QUIC = "HTTP/3"
private const val PROTOCOL_WEB_SOCKET = "WebSocket"
/**
 * These tags are public so UI tests can find the refresh button, the loading spinner and the check
 * mark.
 */
const val SERVER_NODE_REFRESH_TEST_TAG = "server_node_refresh"
const val SERVER_NODE_LOADING_TEST_TAG = "server_node_loading"
const val SERVER_NODE_CHECKMARK_TEST_TAG = "server_node_checkmark"

/**
 * Server node picker content: a connection status group with the protocol
 * switch, the node list (with the active node check-marked), and an upstream
 * section shown when [showUpstreamSection].
 */
@Composable
fun LCallServerNodeContent(
    servers: List<ServerNode>,
    upstreamServers: List<ServerNode>,
    showUpstreamSection: Boolean,
    connectedNode: ServerNode?,
    selectedNode: ServerNode?,
    connectionType: CONNECTION_TYPE,
    isLoading: Boolean,
    onServerSelected: (ServerNode) -> Unit,
    onProtocolChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scroll state is remembered, so the scroll position survives recomposition when the node
    // list or loading flag changes.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        // The fallback is the selected node, else the first server. For example, with
        // connectedNode and selectedNode both null and servers [Singapore, Frankfurt], the status
        // row shows "Singapore" with the disconnected subtitle and the error-coloured dot.
        ConnectionStatusGroup(
            connectedNode = connectedNode,
            fallbackNode = selectedNode ?: servers.firstOrNull(),
            connectionType = connectionType,
            onProtocolChange = onProtocolChange,
        )
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        JalnoriaSettingsGroup(
            title = stringResource(R.string.call_server_node_select_server),
            titleTrailing = {
                RefreshAction(isLoading = isLoading, onRefresh = onRefresh)
            },
        ) {
            // The precedence here is the reverse of the status group's: selection wins over
            // connection. If Frankfurt is selected while Singapore is connected, Frankfurt gets
            // the check mark while the status row names Singapore. The match is by domain, so
            // every node sharing the active node's domain is checked.
            val activeNode = selectedNode ?: connectedNode
            servers.forEach { node ->
                ServerNodeRow(
                    node = node,
                    isSelected = activeNode?.domain == node.domain,
                    onClick = remember(onServerSelected, node) { { onServerSelected(node) } },
                )
            }
        }
        if (showUpstreamSection) {
            Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
            JalnoriaSettingsGroup(
                title = stringResource(R.string.call_server_node_upstream_title),
                footer = {
                    Text(
                        text = stringResource(R.string.call_server_node_upstream_hint),
                        color = JalnoriaTheme.colors.textPrimary,
                        style = JalnoriaSettingsDefaults.OptionDescriptionTextStyle,
                    )
                },
            ) {
                // An empty upstream list shows a single placeholder row, so the group never
                // renders with only its title and footer.
                if (upstreamServers.isEmpty()) {
                    JalnoriaSettingsRow(label = stringResource(R.string.call_server_node_upstream_empty))
                } else {
                    // Upstream rows are display-only: they have no click handler and are never
                    // check-marked, whatever the selection is.
                    upstreamServers.forEach { ServerNodeRow(node = it, isSelected = false, onClick = null) }
                }
            }
        }
        // This trailing spacer leaves room below the last group when scrolled to the bottom.
        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
    }
}

/**
 * "Connected" depends only on connectedNode being non-null; fallbackNode only supplies a name.
 * Only HTTP3_QUIC counts as checked, and every other connection type shows the WebSocket title.
 * The switch passes the requested Boolean to onProtocolChange but does not flip itself, so it only
 * moves once the caller supplies a new connectionType.
 */
@Composable
private fun ConnectionStatusGroup(
    connectedNode: ServerNode?,
    fallbackNode: ServerNode?,
    connectionType: CONNECTION_TYPE,
    onProtocolChange: (Boolean) -> Unit,
) {
    JalnoriaSettingsGroup {
        val isConnected = connectedNode != null
        val statusNode = connectedNode ?: fallbackNode
        val isHttp3 = connectionType == CONNECTION_TYPE.HTTP3_QUIC
        JalnoriaSettingsRow(
            label = statusNode?.name ?: UNKNOWN_NODE_NAME,
            subtitle = stringResource(
                if (isConnected) R.string.call_server_node_connected
                else R.string.call_server_node_disconnected,
            ),
            leading = {
                Box(
                    modifier = Modifier
                        .size(JalnoriaSettingsDefaults.leadingDotSize)
                        .background(
                            color = if (isConnected) JalnoriaTheme.colors.success else JalnoriaTheme.colors.textError,
                            shape = CircleShape,
                        ),
                )
            },
        )
        JalnoriaSwitchRow(
            title = if (isHttp3) PROTOCOL_QUIC else PROTOCOL_WEB_SOCKET,
            checked = isHttp3,
            onCheckedChange = onProtocolChange,
            modifier = Modifier
                .fillMaxWidth()
                .background(JalnoriaSettingsDefaults.rowSurfaceColor),
            contentPadding = JalnoriaSettingsDefaults.rowContentPadding,
        )
    }
}

/**
 * While loading, the button is replaced by a spinner, so refresh cannot be tapped again until the
 * caller sets isLoading back to false. Each state carries its own test tag.
 */
@Composable
private fun RefreshAction(
    isLoading: Boolean,
    onRefresh: () -> Unit,
) {
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(20.dp)
                .testTag(SERVER_NODE_LOADING_TEST_TAG),
            color = JalnoriaTheme.colors.primary,
            strokeWidth = 2.dp,
        )
    } else {
        IconButton(
            onClick = onRefresh,
            modifier = Modifier
                .size(32.dp)
                .testTag(SERVER_NODE_REFRESH_TEST_TAG),
            content = {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = stringResource(R.string.call_server_node_refresh),
                    tint = JalnoriaTheme.colors.textTertiary,
                    modifier = Modifier.size(18.dp),
                )
            },
        )
    }
}

/**
 * onClick is passed straight through to the settings row, and the upstream list passes null here.
 * The trailing check icon exists only for the selected row. Its description reuses the "connected"
 * string even when the row is only selected.
 */
@Composable
private fun ServerNodeRow(
    node: ServerNode,
    isSelected: Boolean,
    onClick: (() -> Unit)?,
) {
    JalnoriaSettingsRow(
        onClick = onClick,
        showChevron = false,
        leading = {
            Text(
                text = node.flag,
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaSettingsDefaults.labelTextStyle,
            )
        },
        trailing = if (isSelected) {
            {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = stringResource(R.string.call_server_node_connected),
                    tint = JalnoriaTheme.colors.primary,
                    modifier = Modifier
                        .size(18.dp)
                        .testTag(SERVER_NODE_CHECKMARK_TEST_TAG),
                )
            }
        } else null,
    ) {
        // Weight 1 lets the text column take the space left between the flag and the trailing
        // check mark.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = node.name,
                    color = if (isSelected) JalnoriaTheme.colors.primary else JalnoriaTheme.colors.textPrimary,
                    style = JalnoriaSettingsDefaults.labelTextStyle,
                )
                Spacer(Modifier.width(JalnoriaSettingsDefaults.labelInfoGap))
                // The badge reads the node's own isPrimary flag, which is separate from whether
                // the row is selected.
                NodeRoleBadge(isPrimary = node.isPrimary)
            }
            Text(
                text = node.domain,
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaSettingsDefaults.captionTextStyle,
            )
            Text(
                text = if (node.addrs.isEmpty()) stringResource(R.string.call_server_node_no_ips)
                else "${stringResource(R.string.call_server_node_ips_label)}: ${node.addrs.joinToString(", ")}",
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaSettingsDefaults.captionTextStyle,
            )
        }
    }
}

@Composable
private fun NodeRoleBadge(isPrimary: Boolean) {
    // Primary nodes get a filled primary-colour badge with on-primary text. Other nodes get a
    // disabled-background badge with the fallback string.
    Box(
        modifier = Modifier
            .background(
                color = if (isPrimary) JalnoriaTheme.colors.primary else JalnoriaTheme.colors.backgroundDisabled,
                shape = JalnoriaSettingsDefaults.groupShape,
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(
            text = stringResource(
                if (isPrimary) R.string.call_server_node_primary
                else R.string.call_server_node_fallback,
            ),
            color = if (isPrimary) JalnoriaTheme.colors.textOnPrimary else JalnoriaTheme.colors.textSecondary,
            style = JalnoriaSettingsDefaults.captionTextStyle,
        )
    }
}

/**
 * The preview covers the main branches: Singapore is both connected and selected, so it shows the
 * green status and the check mark. Frankfurt shows the no-IPs text and the fallback badge. The
 * upstream section is on but empty, so its placeholder row appears.
 */
@PreviewLightDark
@Composable
private fun LCallServerNodeContentPreview() {
    val servers = listOf(
        ServerNode(
            name = "Singapore",
            domain = "https://sg.example",
            flag = "🇸🇬",
            regionCode = "sg",
            primaryServer = "sg.example",
            addrs = listOf("203.0.113.4"),
            isPrimary = true,
        ),
        ServerNode(
            name = "Frankfurt",
            domain = "https://fra.example",
            flag = "🇩🇪",
            regionCode = "fra",
            primaryServer = "fra.example",
            addrs = emptyList(),
            isPrimary = false,
        ),
    )
    JalnoriaTheme {
        Column(modifier = Modifier.background(JalnoriaTheme.colors.bg).size(360.dp, 640.dp)) {
            LCallServerNodeContent(
                servers = servers,
                upstreamServers = emptyList(),
                showUpstreamSection = true,
                connectedNode = servers.first(),
                selectedNode = servers.first(),
                connectionType = CONNECTION_TYPE.HTTP3_QUIC,
                isLoading = false,
                onServerSelected = {},
                onProtocolChange = {},
                onRefresh = {},
            )
        }
    }
}
