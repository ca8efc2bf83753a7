package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 消歧 primitives 专属的 row token（如缩进）集中于此，归属本设置模块。
 */
internal object FocusRowDefaults {
    /**
     * 子项内容区左 padding（= subContentPadding / subDetailContentPadding 的 start）。
     */
    val subIndent: Dp = 32.dp

    /** 虚线宽度。 */
    val dashWidth: Dp = 16.dp

    /**
     * 子项 row 内容 padding：非对称 horizontal。
     * left = subIndent，right = 16dp。
     */
    val subContentPadding: PaddingValues =
        PaddingValues(start = subIndent, top = 10.dp, end = 16.dp, bottom = 10.dp)

    /** 子项带 detail 行（label + hint）的 padding：与基础子项 row 共享 left/right。 */
    val subDetailContentPadding: PaddingValues =
        PaddingValues(start = subIndent, top = 12.dp, end = 16.dp, bottom = 12.dp)
}
