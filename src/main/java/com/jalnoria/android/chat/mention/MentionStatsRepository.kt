package com.jalnoria.android.chat.mention

import com.jalnoria.android.base.utils.globalServices
import org.jalnoria.app.database.WCDB
import org.jalnoria.app.database.models.DBMessageModel
import javax.inject.Inject

/** How often this account has mentioned each member in a group: the @ list ranks the frequent ones first. */
class MentionStatsRepository @Inject constructor(private val wcdb: WCDB) {

    /** Member id -> times mentioned in [roomId] by this account (the message rows' `atPersons`, comma separated). */
    fun snapshot(roomId: String): Map<String, Int> =
        wcdb.message.getAllObjects(DBMessageModel.roomId.eq(roomId).and(DBMessageModel.fromWho.eq(globalServices.myId)))
            .flatMap { row -> row.atPersons?.split(',').orEmpty().map { it.trim() }.filter { it.isNotEmpty() } }
            .groupingBy { it }.eachCount()
}
