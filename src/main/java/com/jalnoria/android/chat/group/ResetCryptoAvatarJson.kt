/*
 * Picks the avatar JSON for a crypto reset: it uploads the picked file, or else keeps the group's
 * current avatar, or else uploads a generated default.
 */
package com.jalnoria.android.chat.group

import android.content.Context
import org.jalnoria.app.database.getMembers
import org.jalnoria.app.database.models.GroupModel

/**
 * If the group has no member list, the default avatar is built from an empty list.
 */
internal suspend fun GroupInfoFragment.resetCryptoAvatarJson(
    pickedAvatarPath: String?,
    group: GroupModel,
    appContext: Context
): String = pickedAvatarPath?.let { groupAvatarUploader.uploadAndBuildJson(it) }
    ?: preserveCurrentAvatarJson(group)
    ?: groupAvatarUploader.uploadAndBuildJson(
        generateDefaultAvatarFile(group.getMembers() ?: emptyList(), appContext),
    )
