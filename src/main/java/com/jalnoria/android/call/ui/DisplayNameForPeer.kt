package com.jalnoria.android.call.ui

import com.jalnoria.android.call.manager.ContactorCacheManager

/**
 * Resolves the display name for the given peer id.
 */
internal suspend fun displayNameForPeer(manager: ContactorCacheManager, peerId: String): String =
    manager.getDisplayNameById(peerId)
