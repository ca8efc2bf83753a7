/*
 * Reads the first contact-table row whose id equals this fragment's contactId; the result is
 * nullable.
 */
package com.jalnoria.android.chat.ui

import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb

internal fun SingleChatSettingFragment.getGroupContact(): ContactorModel? {
    return wcdb.contactor.getFirstObject(
        DBContactorModel.id.eq(contactId)
    )
}
