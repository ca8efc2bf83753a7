/*
 * Lists the navigation icon choices a migration screen can show, including none.
 */
package com.jalnoria.android.migration.ui.component

enum class MigrationNavIcon { BACK, CLOSE, NONE }
