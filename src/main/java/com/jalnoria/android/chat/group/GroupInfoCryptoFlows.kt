/*
 * Checks on the IO dispatcher whether the group has keys, looks up an avatar only when keys are
 * missing, then shows the reset dialog.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 群加密 reset（恢复）的入口流程。
 */
internal suspend fun GroupInfoFragment.checkCryptoAndShowReset() {
    val hasKeys = withContext(Dispatchers.IO) {
        groupCryptoRepo.hasKeys(groupId)
    }
    resetAvatarPath.value = if (!hasKeys) {
        // 仅缺 key 时需要群员头像；hasKeys=true 的 reset 只用群名。
        withContext(Dispatchers.IO) {
            // Uses groupId when groupInfo or its gid is null; any non-Success result leaves the
            // avatar null.
            val result = groupRepo.queryGroupProfile(groupInfo?.gid ?: groupId)
            (result as? com.jalnoria.android.base.utils.ApiResult.Success)
                ?.data?.members?.firstOrNull { !it.avatar.isNullOrEmpty() }?.avatar
        }
    } else null
    showResetCryptoDialog(if (hasKeys) groupInfo?.name ?: "" else "")
}
