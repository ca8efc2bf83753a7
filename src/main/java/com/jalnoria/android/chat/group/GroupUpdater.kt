package com.jalnoria.android.chat.group

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.setting.ConversationSettingsManager
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.group.GroupRepo
import javax.inject.Inject
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.GroupModel

/** Applies a group change the server tells of: the group is fetched anew (not joined to an older fetch) and stored. */
class GroupUpdater @Inject constructor(
    private val context: Context,
    private val messageArchiveManager: MessageArchiveManager,
    private val conversationSettingsManager: ConversationSettingsManager,
    private val gson: Gson,
    private val dbMessageStore: DBMessageStore,
    private val wcdb: WCDB,
    private val groupUtil: GroupUtil,
    private val groupCryptoRepo: GroupCryptoRepo,
    private val groupRepo: GroupRepo,
    private val httpClient: ChativeHttpClient,
    private val groupMemberWriter: GroupMemberWriter,
) {
    /** The stored group after the change, or null when the fetch failed. A group the user left is stored as left. */
    suspend fun onGroupChanged(gid: String): GroupModel? =
        groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true, refreshAfter = groupUtil.fetchMark())
}
