package com.jalnoria.android.chat.group

import com.jalnoria.android.network.group.GroupAvatarData
import org.jalnoria.app.database.models.GroupModel
import java.io.File

/**
 * What the group's avatar shows: the picture when its stored avatar names a local file, else the
 * group's initial on its colour.
 */
@JvmName("displayAvatarDataOf")
fun getDisplayAvatarData(group: GroupModel): GroupAvatarData =
    GroupAvatarData(group.gid, group.name, group.avatar?.takeIf { File(it).isFile })

fun GroupModel.getDisplayAvatarData(): GroupAvatarData = getDisplayAvatarData(this)
