/*
 * Sends a local file to a contact by first turning it into a file Uri.
 */
package com.jalnoria.android.chat.ui

import android.app.Activity
import android.net.Uri
import java.io.File

suspend fun sendFileToContact(
    utils: SelectChatsUtils,
    activity: Activity,
    file: File,
    contact: ChatsContact,
) {
    val fileUri = Uri.fromFile(file)
    utils.sendFile(activity, fileUri, contact.id, contact.isGroup)
}
