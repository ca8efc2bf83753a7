package com.jalnoria.android.base.network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A risk seen on the network path (the connection could be watched or altered): [warningPending]
 * is true from [raise] until the warning dialog has been dismissed.
 */
object NetworkRiskNotifier {
    private val _warningPending = MutableStateFlow(false)
    val warningPending: StateFlow<Boolean> = _warningPending

    fun raise() {
        _warningPending.value = true
    }

    fun onDialogDismissed() {
        _warningPending.value = false
    }
}
