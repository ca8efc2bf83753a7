/*
 * Ends a waiting task on success: it releases the wait, shows the caller's string resource as a
 * toast, and only then runs the dismiss callback.
 */
package com.jalnoria.android.chat.ui

import androidx.annotation.StringRes
import com.jalnoria.android.base.utils.pane.TaskWait
import com.jalnoria.android.base.widget.ToastUtil

internal suspend fun TaskWait.handleTaskSuccessAction(
    @StringRes messageResId: Int,
    dismiss: () -> Unit,
) {
    release()
    ToastUtil.show(messageResId)
    dismiss.invoke()
}
