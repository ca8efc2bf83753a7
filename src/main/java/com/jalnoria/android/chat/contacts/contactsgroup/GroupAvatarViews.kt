package com.jalnoria.android.chat.contacts.contactsgroup

import com.jalnoria.android.chat.common.GroupAvatarView
import com.jalnoria.android.network.group.GroupAvatarData

/** Shows [data]: the group's picture, else its initial on its colour; nothing known shows blank. */
fun GroupAvatarView.setAvatar(data: GroupAvatarData?) {
    if (data == null) setAvatar(null as String?) else setName(data.name, data.gid, data.path)
}
