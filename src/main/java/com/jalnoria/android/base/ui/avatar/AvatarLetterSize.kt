package com.jalnoria.android.base.ui.avatar

/** Size of the initial letter drawn in a letter avatar, in the same unit as its diameter. */
object AvatarLetterSize {
    fun forDiameterDp(diameterDp: Int): Float = diameterDp * 0.4f
}
