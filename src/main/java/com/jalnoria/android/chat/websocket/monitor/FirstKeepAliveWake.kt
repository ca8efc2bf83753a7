package com.jalnoria.android.chat.websocket.monitor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Await the first wake the heartbeat loop should react to.
 */
private suspend fun firstKeepAliveWake(wakes: Flow<WakeReason>): WakeReason = wakes.first()
