package com.jalnoria.android.p2p.engine.upload

/** The caller's capacity gate, asked before a session is created. */
fun interface StoragePrecheck {
    /** Whether the destination can hold [declaredBytes] — the sender's own per-file declarations. */
    fun hasRoomFor(declaredBytes: Long): Boolean
}
