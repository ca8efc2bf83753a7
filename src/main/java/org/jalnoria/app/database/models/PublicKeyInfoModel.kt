package org.jalnoria.app.database.models

/** A contact's identity key and registration id. Stored through [DBPublicKeyInfoModel]. */
class PublicKeyInfoModel {
    var uid: String = ""
    var identityKey: String = ""
    var registrationId: Int = 0
    var resetIdentityKeyTime: Long = 0L
}
