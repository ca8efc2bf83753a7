package com.jalnoria.android.chat.group

/**
 * One row of a member list or picker. The uids "+" and "-" mark the add and remove tiles;
 * [role] is 0 owner, 1 moderator, 2 member.
 */
data class GroupMemberModel(
    val gid: String? = null,
    val uid: String? = null,
    val name: String? = null,
    val remark: String? = null,
    val avatar: String? = null,
    val role: Int = 2,
    val searchNames: List<String> = emptyList(),
    val isSelected: Boolean = false,
    val checkBoxEnable: Boolean = true,
    val showCheckBox: Boolean = true,
)
