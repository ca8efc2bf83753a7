/*
 * Orders text messages in ascending order of systemShowTimestamp, compared with compareValues.
 */
package com.jalnoria.android.chat.ui

import jalnoria.android.messageserialization.model.TextMessage

class TimestampComparator : Comparator<TextMessage> {
    override fun compare(o1: TextMessage, o2: TextMessage): Int {
        return compareValues(o1.systemShowTimestamp, o2.systemShowTimestamp)
    }

}
