package com.jalnoria.android.chat.ui

import android.view.View
import com.jalnoria.android.chat.common.SendType

/**
 * Shows [statusRow] only when [sendStatus] is [SendType.SentFailed] and makes it tap to retry.
 */
internal fun bindSendFailStatusRow(statusRow: View, sendStatus: Int?, onRetryClick: () -> Unit) {
    val failed = SendType.SentFailed.rawValue
    val show = sendStatus != null && sendStatus == failed
    statusRow.visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
        statusRow.setOnClickListener { onRetryClick() }
    } else {
        statusRow.setOnClickListener(null)
        // setOnClickListener marks the view clickable even when given null, so clickability is
        // reset explicitly.
        statusRow.isClickable = false
    }
}
