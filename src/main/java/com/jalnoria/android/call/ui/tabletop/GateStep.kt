/*
 * Next gate state, plus an optional settle delay and log event.
 */
package com.jalnoria.android.call.ui.tabletop

internal data class GateStep(val state: GateState, val timerMs: Long?, val event: GateEvent?)
