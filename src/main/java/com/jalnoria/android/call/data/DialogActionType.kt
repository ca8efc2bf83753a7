package com.jalnoria.android.call.data

/**
 * 对话框操作类型
 */
enum class DialogActionType {
    /**
     * Confirm and cancel are the only outcomes a dialog reports.
     */
    ON_CONFIRM,   // 对话框确认操作
    ON_CANCEL,    // 对话框取消操作
}
