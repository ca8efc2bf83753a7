package org.jalnoria.app.database.models

/** A group the user is or was a member of; status 0 is active. Stored through [DBGroupModel]. */
class GroupModel {
    var gid: String = ""
    var name: String? = null
    var avatar: String? = null
    var status: Int = 0
    var version: Int = 0
    var messageExpiry: Long? = null
    var invitationRule: Int? = null
    var anyoneRemove: Boolean? = null
    var rejoin: Boolean? = null
    var publishRule: Int? = null
    var linkInviteSwitch: Boolean? = null
    var remindCycle: String? = null
    var criticalAlert: Boolean? = null
}
