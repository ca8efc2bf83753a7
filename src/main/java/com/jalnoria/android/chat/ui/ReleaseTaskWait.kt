/*
 * Releases the task wait alone, without showing a toast or dismissing anything.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.base.utils.pane.TaskWait

internal suspend fun TaskWait.releaseTaskWait() {
    release()
}
