package com.jalnoria.android.call.ui

import com.jalnoria.android.call.manager.ContactorCacheManager

/**
 * Resolves the display name for the given identity id.
 */
internal suspend fun displayNameForIdentity(manager: ContactorCacheManager, identityId: String): String =
    manager.getDisplayNameById(identityId)
