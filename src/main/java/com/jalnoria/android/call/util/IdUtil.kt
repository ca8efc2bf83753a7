package com.jalnoria.android.call.util

import com.jalnoria.android.messageserialization.db.store.formatBase58Id

/** Id helpers of the call screens. */
object IdUtil {
    /** The Base58 user name shown for an account [id]; null for a blank id. */
    fun convertToBase58UserName(id: String?): String? = id?.takeIf { it.isNotBlank() }?.let { formatBase58Id(it) }
}
