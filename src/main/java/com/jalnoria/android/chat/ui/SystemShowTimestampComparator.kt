/*
 * Orders messages by systemShowTimestamp in ascending order. Elements must be ChatMessage
 * instances, because both are cast before they are compared.
 */
package com.jalnoria.android.chat.ui

import com.jalnoria.android.chat.message.ChatMessage

internal class SystemShowTimestampComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValuesBy(a as ChatMessage, b as ChatMessage, ChatMessage::systemShowTimestamp)
}
