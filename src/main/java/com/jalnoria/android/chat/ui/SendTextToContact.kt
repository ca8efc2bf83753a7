/*
 * Sends a plain text message to a contact, whether a group or a one-to-one chat.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity

suspend fun sendTextToContact(
    utils: SelectChatsUtils,
    activity: Activity,
    message: String,
    contact: ChatsContact,
) {
    utils.sendTextPush(activity, message, contact.id, contact.isGroup)
}
