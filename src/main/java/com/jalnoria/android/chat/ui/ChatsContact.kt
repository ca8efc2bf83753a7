package com.jalnoria.android.chat.ui

import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import org.jalnoria.app.database.getContactorFromAllTable

/**
 * chats list item data model
 */
data class ChatsContact(
    val id: String,
    val name: String?,
    val avatar: String?,
    val firstLetters: String?,
    val isGroup: Boolean,
    val itemType: Int,
    val avatarJson: String?
)

/** The name a shared contact card carries: the contact's name as shown here, else the list's, else its id. */
fun ChatsContact.displayNameFor(): String =
    org.jalnoria.app.database.wcdb.getContactorFromAllTable(id)?.getDisplayNameForUI()?.takeIf { it.isNotEmpty() }
        ?: name?.takeIf { it.isNotEmpty() }
        ?: com.jalnoria.android.messageserialization.db.store.formatBase58Id(id)
