package com.jalnoria.android.network.group

/** The members to add to or remove from a group; [bindings] carries the signed member bindings of an encrypted group. */
data class AddOrRemoveMembersReq(
    val members: MutableList<String>,
    val bindings: Map<String, String>? = null,
)

/** The group settings to change; a null field is left as it is. [owner] transfers the ownership. */
data class ChangeGroupSettingsReq(
    val name: String? = null,
    val owner: String? = null,
    val invitationRule: Int? = null,
    val publishRule: Int? = null,
    val anyoneRemove: Boolean? = null,
    val criticalAlert: Boolean? = null,
    val messageExpiry: Long? = null,
    val avatar: String? = null,
)

/** A member's new role: 0 owner, 1 moderator, 2 member. */
data class ChangeRolepReq(val role: Int)

/** The user's own notification level in a group (0 all, 1 mentions, 2 off), or the account default with [useGlobal]. */
data class ChangeSelfSettingsInGroupReq(
    val notification: Int? = null,
    val useGlobal: Boolean? = null,
)

/** Makes a group end-to-end encrypted from the given key version, with each member's sealed key. */
data class UpgradeGroupToEncryptedReq(
    val groupCryptoKeyVersion: Int,
    val keys: Map<String, String> = emptyMap(),
)

/**
 * Starts an encrypted group over with a new key: the server moves it from key version
 * [baseKeyVersion] (refused when that is no longer its current one) to the next, with the group's
 * [name] and [avatar] given anew.
 */
data class ResetGroupCryptoReq(
    val baseKeyVersion: Int,
    val name: String,
    val avatar: String? = null,
)

/** A new group: its name and the members to invite. */
data class CreateGroupReq(
    val name: String,
    val members: List<String>,
    val avatar: String? = null,
)

/** One member of a group as the server lists it. */
data class GroupMemberResp(
    val uid: String,
    val role: Int = 2,
    val displayName: String? = null,
    val avatar: String? = null,
    val notification: Int? = null,
    val useGlobal: Boolean? = null,
    val rapidRole: Int? = null,
)

/** An account the server would not add to a group, with its name. */
data class GroupStranger(val uid: String? = null, val name: String? = null)

/** The answer to creating a group or changing its members: the group, and whom it could not add. */
data class CreateGroupResp(
    val gid: String? = null,
    val name: String? = null,
    val version: Int = 0,
    val members: List<GroupMemberResp>? = null,
    val strangers: List<GroupStranger>? = null,
)

/** A group's profile as the server holds it. */
data class GetGroupInfoResp(
    val gid: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val status: Int = 0,
    val version: Int = 0,
    val messageExpiry: Long? = null,
    val invitationRule: Int? = null,
    val publishRule: Int? = null,
    val anyoneRemove: Boolean? = null,
    val rejoin: Boolean? = null,
    val criticalAlert: Boolean? = null,
    val linkInviteSwitch: Boolean? = null,
    val remindCycle: String? = null,
    val encrypted: Boolean? = null,
    val groupCryptoKeyVersion: Int? = null,
    val members: List<GroupMemberResp>? = null,
)

/** The groups the account is a member of. */
data class GetGroupsResp(val groups: List<GetGroupInfoResp>? = null)

/** What a group's avatar shows: its picture when [path] names a local file, else the initial of [name] on the colour of [gid]. */
data class GroupAvatarData(val gid: String, val name: String?, val path: String? = null)
