package com.jalnoria.android.migration.v2.importer

import com.jalnoria.android.migration.v2.model.NeutralMessage
import org.jalnoria.app.database.models.SharedContactModel
import org.jalnoria.app.database.models.SharedContactPhoneModel

internal fun WcdbWriteTarget.insertSharedContactsOf(n: NeutralMessage) {
    for (c in n.sharedContacts) {
        val sc = SharedContactModel().apply {
            messageId = n.stableId
            givenName = c.givenName; familyName = c.familyName
            namePrefix = c.namePrefix; nameSuffix = c.nameSuffix
            middleName = c.middleName; displayName = c.displayName
        }
        val scId = insertSharedContact(sc)
        for (p in c.phones) {
            val ph = SharedContactPhoneModel().apply {
                sharedContactDatabaseId = scId
                phoneNumber = p.value; phoneNumberType = p.type; phoneNumberLabel = p.label
            }
            insertSharedContactPhone(ph)
        }
    }
}
