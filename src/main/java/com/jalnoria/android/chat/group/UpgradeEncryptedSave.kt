package com.jalnoria.android.chat.group

import org.jalnoria.app.database.models.GroupModel

/**
 * Persists our local R_group and runs outbound fan-out + group-info re-sync.
 */
internal suspend fun GroupInfoFragment.upgradeEncryptedSave(rGroup: ByteArray): GroupModel? {
    // Stores R_group before fan-out. The returned group comes from the forced re-sync.
    groupCryptoRepo.saveRGroupIfNeeded(groupId, rGroup)
    groupKeyDistributor.distributeToGroup(groupId)
    return groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true)
}
