package com.jalnoria.android.migration.v2.model

import org.jalnoria.app.database.models.MessageModel

/**
 * Derives a ContentKind from the message type and its forward context.
 * Type 2 is a system message, type 1 a file message; anything else maps to TEXT.
 */
fun deriveContentKind(m: MessageModel): ContentKind {
    // Checked first, so a type 2 message stays SYSTEM even with a forward context.
    if (m.type == 2) return ContentKind.SYSTEM
    // A forward id of 0 means no forward.
    if (m.forwardContextDatabaseId.fkOrNull() != null) return ContentKind.FORWARD
    return when (m.type) {
        1 -> ContentKind.FILE
        else -> ContentKind.TEXT
    }
}

/** Treats a null or 0 foreign key as absent. */
fun Long?.fkOrNull(): Long? = this?.takeIf { it != 0L }
