package com.jalnoria.android.chat.focus

import com.jalnoria.android.network.group.GroupAvatarData

/** Display item for focus group surfaces. */
data class FocusGroupItem(
    val gid: String,
    val name: String,
    val memberCount: Int,
    val avatar: GroupAvatarData?
)
