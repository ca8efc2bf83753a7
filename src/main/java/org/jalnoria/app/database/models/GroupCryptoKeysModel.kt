package org.jalnoria.app.database.models

/** A group encryption key by version. Stored through [DBGroupCryptoKeysModel]. */
class GroupCryptoKeysModel {
    var databaseId: Long = 0L
    var gid: String? = null
    var rGroup: String? = null
    var keyVersion: Int = 0
}
