package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.UpgradeGroupToEncryptedReq
import org.jalnoria.app.database.models.GroupModel

/**
 * Builds the upgrade-to-encrypted request and returns the generated R_group with it.
 */
internal fun GroupInfoFragment.upgradeEncryptedRequest(
    group: GroupModel,
): Pair<UpgradeGroupToEncryptedReq, ByteArray> = buildUpgradeRequest(group)
