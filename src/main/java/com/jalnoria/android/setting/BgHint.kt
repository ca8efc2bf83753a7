package com.jalnoria.android.setting

import androidx.annotation.StringRes

/** A hint shown for a row; [takesAppName] tells whether the text takes the app name. */
data class BgHint(
    @StringRes val res: Int,
    val takesAppName: Boolean = false,
)
