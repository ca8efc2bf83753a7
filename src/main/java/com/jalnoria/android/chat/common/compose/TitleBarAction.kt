package com.jalnoria.android.chat.common.compose

import androidx.annotation.DrawableRes

/** The trailing action of a collapsing title bar: a text button or an icon button. */
sealed class TitleBarAction {
    data class Text(val label: String, val onClick: () -> Unit) : TitleBarAction()
    data class Icon(@DrawableRes val iconRes: Int, val onClick: () -> Unit) : TitleBarAction()
}
