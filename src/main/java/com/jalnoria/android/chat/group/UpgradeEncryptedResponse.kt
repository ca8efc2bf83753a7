package com.jalnoria.android.chat.group

import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.group.GetGroupInfoResp
import com.jalnoria.android.network.group.UpgradeGroupToEncryptedReq

/**
 * Sends the upgrade-to-encrypted request for this group.
 */
internal suspend fun GroupInfoFragment.upgradeEncryptedResponse(req: UpgradeGroupToEncryptedReq): BaseResponse<GetGroupInfoResp> =
    groupRepo.upgradeToEncrypted(groupId, req)
