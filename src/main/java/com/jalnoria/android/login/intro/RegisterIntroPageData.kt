package com.jalnoria.android.login.intro

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One intro page: its picture, drawn at the size the page gives, a title and a body. */
data class RegisterIntroPageData(
    val illustration: @Composable (Modifier) -> Unit,
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
)
