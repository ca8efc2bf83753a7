package com.jalnoria.android.chat.websocket.monitor

/** What the monitor does on a connection state; see reconnectPolicyFor. */
enum class ReconnectPolicy { RECONNECT_SWITCH_HOST, RECONNECT_KEEP_HOST, IGNORE, CONNECTED }
