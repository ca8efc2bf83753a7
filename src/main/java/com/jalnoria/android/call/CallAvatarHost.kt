/*
 * Chooses the avatar drawn on call screens. Contact-backed data goes to ContactAvatar; name or uid
 * data goes to LetterAvatar. A factory for the View-based binder is also here. Both the Compose
 * and View paths use letterAvatarFieldsFor, so one user gets the same letter and id in each.
 */
package com.jalnoria.android.call

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.chat.common.compose.ContactAvatar
import com.jalnoria.android.chat.common.compose.LetterAvatar
import com.jalnoria.android.chat.contacts.data.ContactorUtil

@Composable
fun CallAvatar(
    data: AvatarData,
    size: Dp,
    modifier: Modifier,
    letterTextSizeDp: Int,
) {
    when (data) {
        is AvatarData.FromContactor -> {
            ContactAvatar(
                contact = data.contactor,
                size = size,
                modifier = modifier,
                fontSize = letterTextSizeDp
            )
        }
        is AvatarData.FromNameOrUid -> {
            // CallAvatarViewBinder.bind uses this same derivation, which keeps Compose and View
            // avatars consistent.
            val fields = letterAvatarFieldsFor(data.name, data.userId)
            LetterAvatar(
                name = fields.firstLetter,
                uid = fields.id,
                size = size,
                modifier = modifier,
                fontSize = letterTextSizeDp
            )
        }
    }
}

/**
 * Callers get the result through the interface only, because the implementing class is internal.
 */
fun buildCallAvatarViewBinder(context: Context, avatarSizeDp: Int): AvatarViewBinder =
    CallAvatarViewBinder(context, avatarSizeDp)

/** 首字母取自 [name]；id 取 [uid] 第一个 '.' 之前的部分并去掉 '+'。 */
fun letterAvatarFieldsFor(name: String?, uid: String): LetterAvatarFields =
    LetterAvatarFields(
        ContactorUtil.getFirstLetter(name),
        uid.substringBefore('.').replace("+", "")
    )
