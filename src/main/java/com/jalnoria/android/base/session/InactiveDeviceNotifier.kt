package com.jalnoria.android.base.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The server found this device inactive: [pending] stays true until the device is active again
 * ([clear]). Tracks whether the activation dialog is on screen, so it is shown once at a time.
 */
object InactiveDeviceNotifier {
    private val _pending = MutableStateFlow(false)
    val pending: StateFlow<Boolean> = _pending

    @Volatile
    private var dialogShowing = false

    fun raise() {
        _pending.value = true
    }

    fun clear() {
        _pending.value = false
    }

    fun isDialogShowing(): Boolean = dialogShowing

    fun markDialogShown() {
        dialogShowing = true
    }

    fun onDialogDismissed() {
        dialogShowing = false
    }
}
