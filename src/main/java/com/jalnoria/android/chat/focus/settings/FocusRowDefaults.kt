package com.jalnoria.android.chat.focus.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 消歧 primitives 专属的 row token（如缩进）集中于此，归属本设置模块。
 */
internal object FocusRowDefaults {
    /**
     * 子项内容区左 padding（= SubContentPadding / SubDetailContentPadding 的 start）。
     */
    val SubIndent: Dp = 32.dp

    /** 虚线宽度。 */
    val DashWidth: Dp = 16.dp

    /**
     * 子项 row 内容 padding：非对称 horizontal。
     * left = SubIndent，right = 16dp。
     */
    val SubContentPadding: PaddingValues =
        PaddingValues(start = SubIndent, top = 10.dp, end = 16.dp, bottom = 10.dp)

    /** 子项带 detail 行（label + hint）的 padding：与基础子项 row 共享 left/right。 */
    val SubDetailContentPadding: PaddingValues =
        PaddingValues(start = SubIndent, top = 12.dp, end = 16.dp, bottom = 12.dp)
}
