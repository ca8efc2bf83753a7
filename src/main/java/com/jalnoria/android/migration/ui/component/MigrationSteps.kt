package com.jalnoria.android.migration.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Collects the rows of a [MigrationSteps] list. */
class MigrationStepsScope internal constructor() {
    internal val items = mutableListOf<@Composable () -> Unit>()

    fun item(content: @Composable () -> Unit) {
        items += content
    }
}

/** A column of step rows, spaced evenly, built with [MigrationStepsScope.item]. */
@Composable
fun MigrationSteps(content: MigrationStepsScope.() -> Unit) {
    val scope = MigrationStepsScope().apply(content)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) { scope.items.forEach { it() } }
}
