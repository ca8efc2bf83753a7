package com.jalnoria.android.chat.messages

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.chat.group.GroupUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBGroupModel

/**
 * Work an incoming message starts but need not wait for: a message of a group this device does
 * not know yet fetches that group (once at a time per group).
 */
@Singleton
class AsyncMessageJobsManager @Inject constructor(
    @ApplicationContext @Suppress("UNUSED_PARAMETER") context: Context,
    private val wcdb: WCDB,
    private val groupUtil: GroupUtil,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val fetching = ConcurrentHashMap.newKeySet<String>()

    fun onGroupMessage(gid: String) {
        if (wcdb.group.getFirstObject(DBGroupModel.gid.eq(gid)) != null) return
        if (!fetching.add(gid)) return
        scope.launch {
            try {
                if (groupUtil.fetchAndSaveSingleGroupInfo(gid) == null) L.w { "[AsyncJobs] group $gid not fetched" }
            } finally {
                fetching.remove(gid)
            }
        }
    }
}
