/*
 * Four sealed intents for the handoff entry step, so a when over them needs no else branch.
 */
package com.jalnoria.android.migration.v2.handoff

sealed interface MigrationHandoffEntryIntent {
    /**
     * Start() without an argument equals Start(false), because equality compares the flag.
     */
    data class Start(val autoStart: Boolean = false) : MigrationHandoffEntryIntent
    data object ChooseNormalLogin : MigrationHandoffEntryIntent
    data object ChooseHandoff : MigrationHandoffEntryIntent
    data object Back : MigrationHandoffEntryIntent
}
