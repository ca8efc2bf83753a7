package org.jalnoria.app.database.models

/** A contact whose identity key was reset, and when. Stored through [DBResetIdentityKeyModel]. */
class ResetIdentityKeyModel {
    var uid: String? = null
    var resetTime: Long? = null
    var status: Int = 0
}
