package org.jalnoria.app.database.models

/** A contact (an account the user knows), as the server last sent it. Stored through [DBContactorModel]. */
class ContactorModel {
    var id: String = ""
    var number: String? = null
    var name: String? = null
    var email: String? = null
    var avatar: String? = null
    var signature: String? = null
    var remark: String? = null
    var remarkAvatar: String? = null
    var publicAccountType: Int? = null
    var timeZone: String? = null
    var joinedAt: String? = null
}
