package com.jalnoria.android.call.data

/** How a call member is shown: display name and avatar, with the user id they belong to. */
data class CallUserDisplayInfo(
    val name: String?,
    val avatarData: AvatarData?,
    val userId: String?,
)
