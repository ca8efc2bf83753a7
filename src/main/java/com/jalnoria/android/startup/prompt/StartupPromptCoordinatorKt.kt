@file:JvmName("StartupPromptCoordinatorKt")

package com.jalnoria.android.startup.prompt

/**
 * Returns a new map; a missing id starts from a default PromptRecord().
 */
fun Map<PromptId, PromptRecord>.edit(id: PromptId, change: (PromptRecord) -> PromptRecord): Map<PromptId, PromptRecord> =
    this + (id to change(this[id] ?: PromptRecord()))
