package com.jalnoria.android.chat.group

import org.jalnoria.app.database.getMembers

/**
 * Generates a default avatar file for the encrypted group-info sheet. Safe to invoke even
 * when the group isn't loaded (`groupInfo == null`): falls back to an empty member list.
 * Returns null if generation fails.
 */
internal fun GroupInfoFragment.encryptedGroupInfoSheetAvatar(): String? {
    // Any failure becomes null, including requireContext() throwing when the fragment is detached.
    return runCatching {
        generateDefaultAvatarFile(
            groupInfo?.getMembers() ?: emptyList(),
            requireContext(),
        )
    }.getOrNull()
}
