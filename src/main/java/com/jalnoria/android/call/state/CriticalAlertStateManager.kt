/*
 * Keeps at most one critical alert in a state flow. Showing a new alert replaces the old one, and
 * dismiss clears whatever is there.
 */
package com.jalnoria.android.call.state

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The critical alert on screen, if any, by conversation and room. */
@Singleton
class CriticalAlertStateManager @Inject constructor() {
    data class Alert(val conversationId: String, val roomId: String?)

    private val showing = MutableStateFlow<Alert?>(null)
    val current: StateFlow<Alert?> = showing.asStateFlow()

    /**
     * True exactly while current holds an alert.
     */
    val isShowing: Boolean get() = showing.value != null

    fun show(alert: Alert) {
        showing.value = alert
    }

    fun dismiss() {
        showing.value = null
    }
}
