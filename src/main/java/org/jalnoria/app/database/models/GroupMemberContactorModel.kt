package org.jalnoria.app.database.models

/** A member of a group (gid "" for a known account that is not a contact). Stored through [DBGroupMemberContactorModel]. */
class GroupMemberContactorModel {
    var databaseId: Long = 0L
    var gid: String = ""
    var id: String = ""
    var displayName: String? = null
    var remark: String? = null
    var groupRole: Int = 0
    var rapidRole: Int? = null
    var notification: Int? = null
    var useGlobal: Boolean? = null
    var avatar: String? = null
    var number: String? = null
}
