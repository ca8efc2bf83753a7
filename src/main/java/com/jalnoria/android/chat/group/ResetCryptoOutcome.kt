package com.jalnoria.android.chat.group

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.group.GetGroupInfoResp

/**
 * Continuation after a successful crypto reset for this group.
 *
 * Goes through [applyInitiatorRotation]: the local version is advanced with the new R_group,
 * then the key is distributed and the group info re-synced. The returned outcome tells
 * whether the rotation was superseded.
 */
internal suspend fun GroupInfoFragment.resetCryptoOutcome(
    response: BaseResponse<GetGroupInfoResp>,
    requestBase: Int,
    rGroup: ByteArray,
): InitiatorRotation {
    // Key version derived from the server's reported version and the version the request was based on
    val serverVersion = rotatedKeyVersion(response.data?.groupCryptoKeyVersion, requestBase)
    // advanceLocal stores the new R_group under serverVersion. distributeKey then fans it out and
    // force-refreshes group info so the cached group matches the reset.
    val outcome = applyInitiatorRotation(
        advanceLocal = {
            groupCryptoRepo.setRotatedRGroup(
                groupId = groupId,
                rGroup = rGroup,
                keyVersion = serverVersion,
            )
        },
        distributeKey = {
            groupKeyDistributor.distributeToGroup(groupId)
            groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true)
        },
    )
    // The outcome is returned whether or not it was superseded, so the caller decides how to
    // react.
    L.i { "[GE] Reset crypto key for group $groupId v=$serverVersion superseded=${outcome == InitiatorRotation.SUPERSEDED}" }
    return outcome
}
