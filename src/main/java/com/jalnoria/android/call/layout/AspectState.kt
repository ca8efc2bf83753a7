/*
 * Per-id settled aspects plus pending candidates that settleAspects rebuilds each call.
 */
package com.jalnoria.android.call.layout

data class AspectState(
    val settled: Map<String, Double>,
    val pending: Map<String, PendingAspect>,
)
