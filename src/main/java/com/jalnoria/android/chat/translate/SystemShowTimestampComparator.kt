/*
 * Orders messages by systemShowTimestamp ascending via compareValues, which puts a null timestamp
 * first.
 */
package com.jalnoria.android.chat.translate

import org.jalnoria.app.database.models.MessageModel

class SystemShowTimestampComparator : Comparator<MessageModel> {
    override fun compare(a: MessageModel, b: MessageModel): Int =
        compareValues(a.systemShowTimestamp, b.systemShowTimestamp)
}
