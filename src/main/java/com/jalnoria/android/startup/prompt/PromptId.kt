/*
 * Names each of the five prompts, with no attached data.
 */
package com.jalnoria.android.startup.prompt

enum class PromptId {
    LEGACY_MIGRATION,
    NOTIFICATIONS,
    BACKGROUND_CONNECTION,
    FULL_SCREEN,
    OPTIONAL_UPDATE,
}
