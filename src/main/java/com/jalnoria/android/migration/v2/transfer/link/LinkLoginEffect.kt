/*
 * One-shot link-login outputs: show a message, open sending with the raw payload, or finish.
 */
package com.jalnoria.android.migration.v2.transfer.link

sealed interface LinkLoginEffect {
    data class Toast(val msg: String) : LinkLoginEffect
    data class OpenSend(val rawPayload: String, val includeAttachments: Boolean, val awaitPeerConfirm: Boolean) : LinkLoginEffect
    data object Finish : LinkLoginEffect
}
