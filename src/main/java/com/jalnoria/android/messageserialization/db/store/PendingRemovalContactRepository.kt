package com.jalnoria.android.messageserialization.db.store

import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.models.DBPendingRemovalContactModel
import org.jalnoria.app.database.models.PendingRemovalContactModel

/**
 * Contacts removed on this side and held until [PendingRemovalContactModel.expireAt]: the contact
 * row is taken out of the contact table and kept as a JSON snapshot, so it can be restored.
 */
@Singleton
class PendingRemovalContactRepository @Inject constructor(
    private val wcdb: WCDB,
    private val gson: Gson,
) {
    /** Moves [contact] out of the contact table into the pending list. */
    fun markPendingRemoval(contact: ContactorModel, reason: Int, expireAt: Long, now: Long = System.currentTimeMillis()) {
        wcdb.db.runTransaction {
            wcdb.pendingRemovalContact.insertOrReplaceObject(PendingRemovalContactModel().apply {
                uid = contact.id
                this.reason = reason
                this.expireAt = expireAt
                deleteTime = now
                snapshotJson = gson.toJson(contact)
            })
            wcdb.contactor.deleteObjects(DBContactorModel.id.eq(contact.id))
            true
        }
    }

    fun get(uid: String): PendingRemovalContactModel? =
        wcdb.pendingRemovalContact.getFirstObject(DBPendingRemovalContactModel.uid.eq(uid))

    /** Puts the contact back from its snapshot; null when it was not pending. */
    fun restore(uid: String): ContactorModel? {
        val pending = get(uid) ?: return null
        val contact = pending.snapshotJson?.let { gson.fromJson(it, ContactorModel::class.java) }
        wcdb.db.runTransaction {
            contact?.let { wcdb.contactor.insertOrReplaceObject(it) }
            wcdb.pendingRemovalContact.deleteObjects(DBPendingRemovalContactModel.uid.eq(uid))
            true
        }
        return contact
    }

    /** Drops the entries whose hold ran out by [now] and returns them. */
    fun purgeExpired(now: Long = System.currentTimeMillis()): List<PendingRemovalContactModel> {
        val expired = wcdb.pendingRemovalContact.getAllObjects(DBPendingRemovalContactModel.expireAt.le(now))
        if (expired.isNotEmpty()) {
            wcdb.pendingRemovalContact.deleteObjects(DBPendingRemovalContactModel.expireAt.le(now))
        }
        return expired
    }
}
