package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.UpgradeGroupToEncryptedReq
import java.security.SecureRandom
import org.jalnoria.app.database.models.GroupModel

/** Bytes in a group key (R_group). */
private const val R_GROUP_SIZE = 32

/**
 * The request that makes [group] encrypted from key version 0, with a freshly drawn R_group.
 * The members get the key through key-distribution jobs, so the request seals none for them.
 */
internal fun buildUpgradeRequest(group: GroupModel): Pair<UpgradeGroupToEncryptedReq, ByteArray> {
    return UpgradeGroupToEncryptedReq(groupCryptoKeyVersion = 0) to newRGroup()
}

/** A freshly drawn group key (R_group). */
internal fun newRGroup(): ByteArray = ByteArray(R_GROUP_SIZE).also { SecureRandom().nextBytes(it) }
