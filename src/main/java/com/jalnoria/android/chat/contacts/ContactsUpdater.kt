/*
 * Passes a friend change told by the server on to WeakContactReconciler. Each removed uid is held
 * one by one, then all added uids are stored in one call. Since removal runs first, a uid in both
 * lists ends up stored as a friend with its held remark kept.
 */
package com.jalnoria.android.chat.contacts

import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import javax.inject.Inject
import javax.inject.Singleton
import org.jalnoria.app.database.WCDB

/** Applies a change of the account's friends that the server tells of. */
@Singleton
class ContactsUpdater @Inject constructor(
    private val userManager: UserManager,
    private val dbMessageStore: DBMessageStore,
    private val wcdb: WCDB,
    private val weakContactReconciler: WeakContactReconciler,
) {
    suspend fun onFriendsChanged(added: List<String>, removed: List<String>) {
        removed.forEach { weakContactReconciler.onFriendRemoved(it) }
        weakContactReconciler.onFriendsAdded(added)
    }
}
