/*
 * Ends a waiting task on failure by releasing the wait first, then showing a generic failure
 * toast; nothing is dismissed.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R

internal suspend fun TaskWait.handleTaskErrorAction() {
    release()
    ToastUtil.show(R.string.operation_failed)
}
