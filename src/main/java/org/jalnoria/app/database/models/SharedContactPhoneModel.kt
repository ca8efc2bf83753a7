package org.jalnoria.app.database.models

/** One phone number of a shared contact card. Stored through [DBSharedContactPhoneModel]. */
class SharedContactPhoneModel {
    var databaseId: Int = 0
    var sharedContactDatabaseId: Long = 0L
    var phoneNumber: String? = null
    var phoneNumberType: Int = 0
    var phoneNumberLabel: String? = null
}
