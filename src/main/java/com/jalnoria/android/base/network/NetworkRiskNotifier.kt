package com.jalnoria.android.base.network

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A risk seen on the network path (the connection could be watched or altered): [warningPending]
 * holds until the warning dialog has been dismissed. Nothing in the tree raises it yet.
 */
object NetworkRiskNotifier {
    private val _warningPending = MutableStateFlow(false)
    val warningPending: StateFlow<Boolean> = _warningPending

    fun onDialogDismissed() {
        _warningPending.value = false
    }
}
