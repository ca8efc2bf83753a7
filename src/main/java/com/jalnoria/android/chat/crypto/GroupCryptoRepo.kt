package com.jalnoria.android.chat.crypto

import android.util.Base64
import com.tencent.wcdb.winq.Order
import org.jalnoria.app.database.models.DBGroupCryptoKeysModel
import org.jalnoria.app.database.models.GroupCryptoKeysModel
import org.jalnoria.app.database.wcdb

/** The group keys (R_group) of encrypted groups, by key version, in the `group_crypto_keys` table. */
class GroupCryptoRepo {
    private fun latest(gid: String): GroupCryptoKeysModel? = wcdb.groupCryptoKeys.getFirstObject(
        DBGroupCryptoKeysModel.gid.eq(gid), DBGroupCryptoKeysModel.keyVersion.order(Order.Desc),
    )

    fun hasKeys(gid: String): Boolean = latest(gid)?.rGroup != null

    /** The newest R_group of [gid], or null when none is stored. */
    fun getRGroupBytes(gid: String): ByteArray? = latest(gid)?.rGroup?.let { Base64.decode(it, Base64.NO_WRAP) }

    /** The key version of the newest R_group of [gid], or null when none is stored. */
    fun getKeyVersion(gid: String): Int? = latest(gid)?.keyVersion

    /** Stores [rGroup] as the group's first key unless the group has one already. */
    fun saveRGroupIfNeeded(gid: String, rGroup: ByteArray) {
        if (!hasKeys(gid)) setRotatedRGroup(gid, rGroup, 0)
    }

    /** Stores [rGroup] as key [keyVersion] of [groupId], replacing what that version held. */
    fun setRotatedRGroup(groupId: String, rGroup: ByteArray, keyVersion: Int) {
        wcdb.groupCryptoKeys.deleteObjects(DBGroupCryptoKeysModel.gid.eq(groupId).and(DBGroupCryptoKeysModel.keyVersion.eq(keyVersion)))
        wcdb.groupCryptoKeys.insertObject(GroupCryptoKeysModel().also {
            it.gid = groupId
            it.rGroup = Base64.encodeToString(rGroup, Base64.NO_WRAP)
            it.keyVersion = keyVersion
        })
    }
}
