/*
 * Reads group data from the local wcdb database on the IO dispatcher: one group's name by gid, and
 * the status-0 groups as display items. Read failures are logged and become null or an empty list.
 * Cancellation is rethrown so it still propagates to the caller.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.group.getDisplayAvatarData
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBGroupMemberContactorModel
import org.jalnoria.app.database.models.DBGroupModel
import org.jalnoria.app.database.wcdb

/** Local group directory reads shared by focus group UI surfaces. */
@Singleton
class FocusGroupDirectory @Inject constructor() {

    suspend fun name(gid: String): String? = withContext(Dispatchers.IO) {
        try {
            wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid))?.name
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[FocusGroups] name read failed error=${e.javaClass.simpleName}" }
            null
        }
    }

    suspend fun activeGroups(): List<FocusGroupItem> = withContext(Dispatchers.IO) {
        try {
            val active = wcdb.group.getAllObjects(DBGroupModel.status.eq(0))
            // The result is sorted by name at the end, where a missing name becomes an empty
            // string and sorts first.
            active.mapNotNull {
                // Rows without a gid are dropped, since gid keys both the member count query and
                // the item.
                val gid = it.gid ?: return@mapNotNull null
                // Member count comes from one count query per group, and a null result becomes 0.
                FocusGroupItem(
                    gid = gid,
                    name = it.name ?: "",
                    memberCount = wcdb.groupMemberContactor.getValue(
                        DBGroupMemberContactorModel.databaseId.count(), DBGroupMemberContactorModel.gid.eq(gid)
                    )?.int ?: 0,
                    avatar = getDisplayAvatarData(it)
                )
            }.sortedBy { it.name }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[FocusGroups] list read failed error=${e.javaClass.simpleName}" }
            emptyList()
        }
    }
}
