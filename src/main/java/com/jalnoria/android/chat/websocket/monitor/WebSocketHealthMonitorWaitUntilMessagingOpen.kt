package com.jalnoria.android.chat.websocket.monitor

import com.jalnoria.android.base.migration.pause.MessagingPauseState

/**
 * Predicate used by [WebSocketHealthMonitor]'s `waitUntilMessagingOpen`: true once the
 * messaging pause state is [MessagingPauseState.Open].
 */
internal val waitUntilMessagingOpenPredicate: suspend (MessagingPauseState) -> Boolean =
    { it == MessagingPauseState.Open }
