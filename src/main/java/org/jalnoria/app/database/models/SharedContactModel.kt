package org.jalnoria.app.database.models

/** A contact card shared in a message. Stored through [DBSharedContactModel]. */
class SharedContactModel {
    var databaseId: Int = 0
    var messageId: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var namePrefix: String? = null
    var nameSuffix: String? = null
    var middleName: String? = null
    var displayName: String? = null
}
