package com.jalnoria.android.p2p.engine.session

import kotlinx.serialization.Serializable

/**
 * A durable record of one terminal P2P session, kept in a [TerminalRecordStore].
 * [tokenSha256] holds a SHA-256 of the session token rather than the token itself.
 */
@Serializable
data class TerminalRecord(
    val sessionId: String,
    val tokenSha256: String,
    val terminal: String? = null,
    val stage: String,
    val records: Long,
    val attachmentBytes: Long,
    val progressRevision: Long,
    val at: Long,
)
