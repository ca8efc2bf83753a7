/*
 * Marks whether a migrated message was received or sent.
 */
package com.jalnoria.android.migration.v2.model

enum class MessageDirection { INCOMING, OUTGOING }
