/*
 * Shows the call server node page, where the user picks a server node, switches between QUIC and
 * WebSocket connections and refreshes the node list. The activity hosts a Compose screen that
 * turns the view model's state flows into Compose state and passes them down to
 * LCallServerNodeContent inside a titled JalnoriaScreen. User actions come back up through
 * lambdas. Back navigation finishes the activity.
 */
package com.jalnoria.android.call.node

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.compose.JalnoriaScreen
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.call.LCallEngine
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.data.ServerNode
import dagger.hilt.android.AndroidEntryPoint

/**
 * The AndroidEntryPoint annotation and the Hilt_ base class let Hilt inject dependencies into this
 * activity. viewModels() then gives a view model scoped to the activity, so it outlives
 * configuration changes.
 */
@AndroidEntryPoint
class LCallServerNodeActivity : Hilt_LCallServerNodeActivity() {

    /**
     * 专用 ViewModel，作为页面 UI 状态提供方。
     */
    private val viewModel: LCallServerNodeModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // JalnoriaTheme wraps the whole screen so that JalnoriaTheme.colors resolves inside
        // JalnoriaScreen.
        setContent {
            JalnoriaTheme {
                ServerNodeScreen()
            }
        }
    }

    @Composable
    private fun ServerNodeScreen() {
        // The no-argument collectAsState works on StateFlow, so each value is read at once and any
        // later emission recomposes this screen.
        val serverNodes by viewModel.serverNodes.collectAsState()
        val upstreamServerNodes by viewModel.upstreamServerNodes.collectAsState()
        val showUpstreamSection by viewModel.showUpstreamSection.collectAsState()
        val serverNodeConnected by viewModel.serverNodeConnected.collectAsState()
        val serverNodeSelected by viewModel.serverNodeSelected.collectAsState()
        val connectionType by viewModel.connectionType.collectAsState()
        val isLoading by viewModel.isLoading.collectAsState()

        // systemBarsPadding keeps the page clear of the status and navigation bars before
        // JalnoriaScreen adds its own inner padding.
        Box(
            modifier = Modifier.systemBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            JalnoriaScreen(
                title = stringResource(R.string.call_server_node_page_title),
                onNavigateBack = { finish() },
                containerColor = JalnoriaTheme.colors.bg
            ) {
                // Node selection and connection-mode changes go straight to LCallEngine, not
                // through the view model. Only refresh is sent to the view model. The content gets
                // JalnoriaScreen's inner padding so it stays clear of the title bar.
                LCallServerNodeContent(
                    servers = serverNodes,
                    upstreamServers = upstreamServerNodes,
                    showUpstreamSection = showUpstreamSection,
                    connectedNode = serverNodeConnected,
                    selectedNode = serverNodeSelected,
                    connectionType = connectionType,
                    isLoading = isLoading,
                    onServerSelected = { server ->
                        L.i { "[Call] server node selected region=${server.region} primary=${server.isPrimary}" }
                        ToastUtil.show(getString(R.string.call_server_node_select_route, server.name))
                        LCallEngine.setSelectedServerNode(server)
                    },
                    onProtocolChange = { checked ->
                        if (checked && !LCallEngine.isQuicSelectable()) {
                            // When QUIC is being switched on but LCallEngine reports it as not
                            // selectable, the only effect is a toast. The engine's connect mode is
                            // left unchanged.
                            ToastUtil.show(getString(R.string.call_server_node_quic_unavailable))
                        } else {
                            // With checked true and QUIC selectable, the new type is HTTP3_QUIC.
                            // With checked false, it is always WEB_SOCKET, with no availability
                            // check.
                            val newType = if (checked) CONNECTION_TYPE.HTTP3_QUIC else CONNECTION_TYPE.WEB_SOCKET
                            LCallEngine.setSelectedConnectMode(newType, true)
                        }
                    },
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier.padding(it)
                )
            }
        }
    }
}
