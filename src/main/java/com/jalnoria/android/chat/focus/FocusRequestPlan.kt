/*
 * Closed set of outcomes a focus request can lead to. Only ConfirmSwitch carries data, the
 * currentGid.
 */
package com.jalnoria.android.chat.focus

sealed interface FocusRequestPlan {
    data object None : FocusRequestPlan
    data object SwitchDirect : FocusRequestPlan
    data class ConfirmSwitch(val currentGid: String) : FocusRequestPlan
    data object DurationSheet : FocusRequestPlan
}
