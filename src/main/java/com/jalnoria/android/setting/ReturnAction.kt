/*
 * Models the outcome on return: none, auto-enable, or highlighting one BgRequirement.
 */
package com.jalnoria.android.setting

sealed interface ReturnAction {
    data object None : ReturnAction

    data object AutoEnable : ReturnAction

    data class Highlight(val requirement: BgRequirement) : ReturnAction
}
