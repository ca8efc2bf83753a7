package com.jalnoria.android.base.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * One caller's hold on the shared wait dialog of [activity]. When [lifecycle] is given, the hold is
 * released when it is destroyed.
 */
class WaitDialogHandle(
    private val activity: ComponentActivity,
    lifecycle: Lifecycle? = null,
) {
    private var token = WaitDialogSlot.NO_CLAIM

    init {
        lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dismiss()
        })
    }

    fun show(message: String = "") {
        if (token != WaitDialogSlot.NO_CLAIM && WaitDialogSlot.isWaitShowing(token)) return
        token = WaitDialogSlot.showWait(activity, message)
    }

    fun dismiss() {
        if (token == WaitDialogSlot.NO_CLAIM) return
        WaitDialogSlot.dismissWait(token)
        token = WaitDialogSlot.NO_CLAIM
    }
}
