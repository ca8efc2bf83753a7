package com.jalnoria.android.chat.ui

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
