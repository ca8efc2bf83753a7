package org.jalnoria.app.database.models

/** A received envelope kept until it can be processed. Stored through [DBPendingMessageModelNew]. */
class PendingMessageModelNew {
    var messageId: String? = null
    var originalMessageTimeStamp: Long = 0L
    var messageEnvelopBytes: ByteArray = ByteArray(0)
}
