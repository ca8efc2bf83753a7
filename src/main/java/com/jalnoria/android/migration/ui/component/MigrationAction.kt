/*
 * Holds one migration action's label, enabled and danger flags, and click callback.
 */
package com.jalnoria.android.migration.ui.component

data class MigrationAction(
    val text: String,
    val enabled: Boolean = true,
    val danger: Boolean = false,
    val onClick: () -> Unit,
)
