package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.MessageModel
import org.jalnoria.app.database.wcdb

/** Looks up the original message by id. */
internal fun findOriginMessage(messageID: String): MessageModel? =
    wcdb.message.getFirstObject(DBMessageModel.id.eq(messageID))
