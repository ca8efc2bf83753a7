/*
 * Fixed set of kinds used to classify migrated message content.
 */
package com.jalnoria.android.migration.v2.model

/** Closed content-kind enum. */
enum class ContentKind {
    TEXT, IMAGE, VIDEO, VOICE, FILE, CONTACT_SHARE, CARD, TASK,
    VOTE, REACTION, FORWARD, CALL, SYSTEM, UNKNOWN
}
