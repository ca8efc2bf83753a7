/*
 * Holds the wire values that a link's migration-state parameter can carry.
 */
package com.jalnoria.android.base.migration

enum class LinkMigrationState(val wire: String) {
    UNAVAILABLE("unavailable"),
}
