package com.jalnoria.android.base.utils.pane

import android.content.Intent

/**
 * True when the intent carries none of the task or reuse flags (NEW_TASK, MULTIPLE_TASK,
 * CLEAR_TOP, SINGLE_TOP, REORDER_TO_FRONT), so [ShellNavigation] may route it through
 * [DetailShellHost.launchPush] instead of `startActivity`.
 */
fun Intent.isFreshDetailShellIntent(): Boolean {
    val f = flags
    // Any one of these flags makes the intent non-fresh. SINGLE_TOP alone, for example, sends it
    // through startActivity.
    return (f and Intent.FLAG_ACTIVITY_NEW_TASK) == 0 &&
        (f and Intent.FLAG_ACTIVITY_MULTIPLE_TASK) == 0 &&
        (f and Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 &&
        (f and Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 &&
        (f and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0
}
