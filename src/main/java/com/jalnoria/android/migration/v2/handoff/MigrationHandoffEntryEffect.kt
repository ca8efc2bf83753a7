/*
 * Three sealed effects, so a when over them needs no else branch.
 */
package com.jalnoria.android.migration.v2.handoff

sealed interface MigrationHandoffEntryEffect {
    data object OpenLogin : MigrationHandoffEntryEffect
    data object StartReceive : MigrationHandoffEntryEffect
    data object Finish : MigrationHandoffEntryEffect
}
