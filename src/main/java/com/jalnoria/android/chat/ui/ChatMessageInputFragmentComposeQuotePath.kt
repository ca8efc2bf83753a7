package com.jalnoria.android.chat.ui

/**
 * Resolves the path of the compose quote thumbnail.
 */
internal suspend fun composeQuotePath(resolve: suspend () -> String?): String? =
    resolve()
