package com.jalnoria.android.chat.contacts

import com.google.gson.Gson
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.PendingRemovalContactRepository
import com.jalnoria.android.network.HttpService
import com.jalnoria.android.network.requests.ContactsRequestBody
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBContactorModel

/**
 * Keeps the contact table in step with the account's friends: a removed friend's row is held as a
 * pending removal (so adding it again restores it as it was), added friends are stored from the
 * directory, and held rows whose hold ran out are dropped.
 */
@Singleton
class WeakContactReconciler @Inject constructor(
    private val pendingRepo: PendingRemovalContactRepository,
    private val dbMessageStore: DBMessageStore,
    private val httpService: HttpService,
    private val contactorCacheManager: ContactorCacheManager,
    private val wcdb: WCDB,
    private val gson: Gson,
) {
    /** [uid] is no longer a friend: its contact row is held until now + [HOLD_MS]. */
    fun onFriendRemoved(uid: String, reason: Int = REASON_UNFRIENDED, now: Long = System.currentTimeMillis()) {
        val contact = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(uid)) ?: return
        pendingRepo.markPendingRemoval(contact, reason, now + HOLD_MS, now)
        ContactorUtil.emitFriendStatusUpdate(uid, false)
    }

    /** [uids] became friends: each is stored as the directory lists it now, a held row's remark kept. */
    suspend fun onFriendsAdded(uids: List<String>) {
        if (uids.isEmpty()) return
        val held = uids.mapNotNull { pendingRepo.restore(it) }.associateBy { it.id }
        val fetched = httpService.fetchContactors(ContactsRequestBody(uids)).data?.contacts.orEmpty().mapNotNull(ContactorUtil::from)
        // The user's own remark of a held contact stays.
        fetched.forEach { contact ->
            held[contact.id]?.let { contact.remark = contact.remark ?: it.remark; contact.remarkAvatar = contact.remarkAvatar ?: it.remarkAvatar }
        }
        wcdb.contactor.insertOrReplaceObjects(fetched)
        contactorCacheManager.updateCallContactorCache(fetched)
        uids.forEach { ContactorUtil.emitFriendStatusUpdate(it, true) }
        ContactorUtil.emitContactsUpdate(uids)
    }

    /** Drops the held rows whose hold ran out by [now]; answers their ids. */
    fun purgeExpired(now: Long = System.currentTimeMillis()): List<String> =
        pendingRepo.purgeExpired(now).map { it.uid }.also { if (it.isNotEmpty()) ContactorUtil.emitContactsUpdate(it) }

    companion object {
        const val REASON_UNFRIENDED = 1
        const val HOLD_MS = 7 * 24 * 3_600_000L
    }
}
