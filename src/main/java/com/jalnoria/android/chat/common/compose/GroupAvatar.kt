package com.jalnoria.android.chat.common.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalnoria.android.chat.common.GroupAvatarView
import com.jalnoria.android.network.group.GroupAvatarData

/** A group's avatar in Compose: its picture ([GroupAvatarData.path]) or initial on the colour of [id], at [size]. */
@Composable
fun GroupAvatar(name: GroupAvatarData?, id: String, size: Dp, modifier: Modifier = Modifier) {
    val sizePx = with(LocalDensity.current) { size.roundToPx() }
    AndroidView(
        factory = { GroupAvatarView(it) },
        update = { it.setAvatar(name?.path, null, name?.name, id, size = sizePx) },
        modifier = modifier.size(size),
    )
}
