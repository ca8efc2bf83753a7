/*
 * Checks whether the current chat's target has a contactor row in the database.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb

internal suspend fun ChatMessageInputFragment.isViewByFriend(): Boolean {
    // Any matching row yields true, and no row yields false.
    return wcdb.contactor.getFirstObject(DBContactorModel.id.eq(chatViewModel.forWhat.id))?.let { true } ?: false
}
