package com.jalnoria.android.chat.common.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalnoria.android.chat.common.AvatarView
import org.jalnoria.app.database.models.ContactorModel

/** A contact's avatar in Compose: its picture, else the initial of its name on the colour of its id, at [size]. */
@Composable
fun ContactAvatar(contact: ContactorModel, size: Dp, modifier: Modifier = Modifier, fontSize: Int = AvatarView.DEFAULT_TEXT_SIZE_DP) {
    val sizePx = with(LocalDensity.current) { size.roundToPx() }
    AndroidView(
        factory = { AvatarView(it) },
        update = { it.setAvatar(contact.avatar, null, contact.name, contact.id, fontSize, sizePx) },
        modifier = modifier.size(size),
    )
}

/** A letter avatar: [name]'s first letter on the colour of [uid], at [size]. */
@Composable
fun LetterAvatar(name: String?, uid: String, size: Dp, modifier: Modifier = Modifier, fontSize: Int = AvatarView.DEFAULT_TEXT_SIZE_DP) {
    val sizePx = with(LocalDensity.current) { size.roundToPx() }
    AndroidView(
        factory = { AvatarView(it) },
        update = { it.setAvatar(null, null, name, uid, fontSize, sizePx) },
        modifier = modifier.size(size),
    )
}
