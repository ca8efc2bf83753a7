package com.jalnoria.android.call

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.chat.common.AvatarView
import com.jalnoria.android.chat.contacts.data.ContactorUtil

/** A call member's avatar drawn by the chat's [AvatarView]: the contact's picture or a letter on the member's colour. */
@Composable
internal fun CallAvatarView(data: AvatarData, size: Dp, letterTextSizeDp: Int) {
    val sizePx = with(LocalDensity.current) { size.roundToPx() }
    AndroidView(factory = { AvatarView(it) }, modifier = Modifier.size(size)) { view ->
        when (data) {
            is AvatarData.FromContactor -> view.setAvatar(data.contactor.avatar, null, data.contactor.name, data.contactor.id, letterTextSizeDp, sizePx)
            // The letter of the name, on the colour of the uid before its first '.', without '+'.
            is AvatarData.FromNameOrUid -> view.setAvatar(
                null, null, ContactorUtil.getFirstLetter(data.name), data.userId.substringBefore('.').replace("+", ""), letterTextSizeDp, sizePx,
            )
        }
    }
}
