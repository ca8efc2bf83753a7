package com.jalnoria.android.base.ui.compose.input

/**
 * 清空按钮显示策略。
 */
enum class ClearMode {
    /** 文本非空时显示。 */
    WhenNotEmpty,

    /** 仅编辑中(聚焦)显示。 */
    WhileEditing,

    /** 不显示清空按钮。 */
    Never,
}
