package com.jalnoria.android.home

import org.jalnoria.app.database.models.ContactorModel

/** State model the capsule renders. */
data class HomeTabCapsuleState(
    val selected: Int = HomeTab.CHATS,
    val chatsBadge: ChatsBadge = ChatsBadge.None,
    val me: ContactorModel? = null,
)
