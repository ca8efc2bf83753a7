/*
 * Pairs a restore stage name with a whole-number percent; the percent is not range-checked.
 */
package com.jalnoria.android.migration.v2.restore

data class RestoreProgress(
    val stage: String,
    val percent: Int,
)
