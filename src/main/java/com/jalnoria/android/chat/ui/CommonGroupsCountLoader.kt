/*
 * Counts the groups that this fragment's contact and the current user share, read from the local
 * database.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.globalServices
import org.jalnoria.app.database.getCommonGroupsCount
import org.jalnoria.app.database.wcdb

internal suspend fun SingleChatSettingFragment.loadCommonGroupsCount(): Int {
    return wcdb.getCommonGroupsCount(contactId, globalServices.myId)
}
