/*
 * Pairs an Int res with a list of StillNotifyItem entries.
 */
package com.jalnoria.android.chat.focus

import com.jalnoria.android.chat.focus.settings.StillNotifyItem

data class FocusSheetDescription(
    val res: Int,
    val stillNotify: List<StillNotifyItem>,
)
