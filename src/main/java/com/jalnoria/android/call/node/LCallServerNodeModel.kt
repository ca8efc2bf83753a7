package com.jalnoria.android.call.node

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.call.LCallEngine
import com.jalnoria.android.call.LCallManager
import com.jalnoria.android.call.data.CONNECTION_TYPE
import com.jalnoria.android.call.data.ServerNode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The server node picker's state, read from [LCallEngine]. */
@HiltViewModel
class LCallServerNodeModel @Inject constructor(application: Application) : AndroidViewModel(application) {
    val serverNodes: StateFlow<List<ServerNode>> = LCallEngine.serverNodes
    val upstreamServerNodes: StateFlow<List<ServerNode>> = LCallEngine.upstreamServerNodes
    val showUpstreamSection: StateFlow<Boolean> = LCallEngine.upstreamServerNodes
        .map { it.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LCallEngine.upstreamServerNodes.value.isNotEmpty())
    val serverNodeConnected: StateFlow<ServerNode?> = LCallEngine.connectedServerNode
    val serverNodeSelected: StateFlow<ServerNode?> = LCallEngine.selectedServerNode
    val connectionType: StateFlow<CONNECTION_TYPE> = LCallEngine.connectionType

    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    init {
        // The service url manager hands LCallEngine its loader when it is made; the page lists what it loads.
        LCallManager.callServiceUrlManager(application)
        refresh()
    }

    /** Loads the service urls again; a second refresh while one runs is ignored. */
    fun refresh() {
        val loader = LCallEngine.serviceUrlsLoader ?: return
        if (!loading.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                loader()?.let { LCallEngine.setServiceUrls(it) }
            } catch (e: Exception) {
                L.w { "[Call] server node refresh failed: ${e.message}" }
            } finally {
                loading.value = false
            }
        }
    }
}
