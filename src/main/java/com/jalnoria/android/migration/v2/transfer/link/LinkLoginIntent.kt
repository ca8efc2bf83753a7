/*
 * User actions on the link-login panel: sign in with or without sync, toggle sync or attachments,
 * or cancel.
 */
package com.jalnoria.android.migration.v2.transfer.link

sealed interface LinkLoginIntent {
    data object SignIn : LinkLoginIntent
    data object SignInWithoutSync : LinkLoginIntent
    data class SetSync(val on: Boolean) : LinkLoginIntent
    data class SetIncludeAttachments(val on: Boolean) : LinkLoginIntent
    data object Cancel : LinkLoginIntent
}
