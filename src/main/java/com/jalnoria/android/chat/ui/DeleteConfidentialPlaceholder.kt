/*
 * Deletes the stored message whose timestamp matches the argument, if there is one, and logs the
 * deletion.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.log.lumberjack.L
import org.jalnoria.app.database.delete
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.wcdb

internal fun deleteConfidentialPlaceholder(timestamp: Long) {
    // Only the first match is removed; if nothing matches, neither the delete nor the log runs.
    val placeholder = wcdb.message.getFirstObject(DBMessageModel.timeStamp.eq(timestamp))
    placeholder?.let {
        delete(it)
        L.i { "[Confidential] Deleted placeholder message -> timestamp:$timestamp" }
    }
}
