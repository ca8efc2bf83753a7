/*
 * Lists four result tones: info, success, error and warning.
 */
package com.jalnoria.android.migration.ui.component

enum class MigrationResultTone {
    INFO,
    SUCCESS,
    ERROR,
    WARNING,
}
