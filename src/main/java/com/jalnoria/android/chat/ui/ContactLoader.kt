/*
 * Looks up this fragment's contact across all contact tables; the result is nullable, so callers
 * must handle a missing contact.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.wcdb

internal suspend fun SingleChatSettingFragment.loadContact(): ContactorModel? = wcdb.getContactorFromAllTable(contactId)
