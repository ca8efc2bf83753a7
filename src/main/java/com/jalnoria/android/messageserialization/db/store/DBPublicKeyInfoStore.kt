/*
 * Reads, writes and deletes the uid, identity key, registration id and reset time of each user's
 * public key in the injected database, mapping between table rows and PublicKeyInfo values.
 */
package com.jalnoria.android.messageserialization.db.store

import jalnoria.android.messageserialization.PublicKeyInfo
import jalnoria.android.messageserialization.PublicKeyInfoStore
import javax.inject.Inject
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBPublicKeyInfoModel
import org.jalnoria.app.database.models.PublicKeyInfoModel

/** [PublicKeyInfoStore] over the public_key_info table. */
class DBPublicKeyInfoStore @Inject constructor(private val wcdb: WCDB) : PublicKeyInfoStore {

    override fun getPublicKeyInfos(uids: List<String>): List<PublicKeyInfo> {
        // An empty list returns at once and never reaches the IN query.
        if (uids.isEmpty()) return emptyList()
        return wcdb.publicKeyInfo.getAllObjects(DBPublicKeyInfoModel.uid.`in`(uids))
            .map { PublicKeyInfo(it.uid, it.identityKey, it.registrationId, it.resetIdentityKeyTime) }
    }

    override fun savePublicKeyInfos(infos: List<PublicKeyInfo>) {
        // insertOrReplace lets a new entry overwrite an existing row.
        wcdb.publicKeyInfo.insertOrReplaceObjects(infos.map { info ->
            PublicKeyInfoModel().apply {
                uid = info.uid
                identityKey = info.identityKey
                registrationId = info.registrationId
                resetIdentityKeyTime = info.resetIdentityKeyTime
            }
        })
    }

    override fun deletePublicKeyInfos(uids: List<String>) {
        // An empty list skips the delete.
        if (uids.isNotEmpty()) wcdb.publicKeyInfo.deleteObjects(DBPublicKeyInfoModel.uid.`in`(uids))
    }
}
