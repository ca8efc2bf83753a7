package com.jalnoria.android.chat.ui

/**
 * Returns the nullable value when present, otherwise falls back to the cached value.
 */
internal fun resolveNonFriendOneToOne(cachedRegistryValue: Boolean, isInvalidChat: Boolean?): Boolean {
    // A non-null flag wins even when false, so (true, false) returns false.
    return isInvalidChat ?: cachedRegistryValue
}
