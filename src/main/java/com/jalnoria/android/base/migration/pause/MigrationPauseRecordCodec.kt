/*
 * Turns a MigrationPauseRecord into a JSON string and back, using a private Json mirror class and
 * one shared Gson instance. encode stores the phase by its enum name. decode parses into the
 * mirror, resolves that name back to a MigrationPausePhase, and builds a record only when every
 * required field is present. sessionId is the only field allowed to be absent on the way back in.
 */
package com.jalnoria.android.base.migration.pause

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * JSON codec for [MigrationPauseRecord].
 *
 * [decode] returns null on malformed JSON, an unknown phase, or a missing
 * required field.
 */
object MigrationPauseRecordCodec {

    fun encode(record: MigrationPauseRecord): String {
        // sessionId is passed through even when null; Gson leaves null fields out of its output by
        // default.
        val json = Json(
            owner = record.owner,
            phase = record.phase.name,
            accountScope = record.accountScope,
            credentialHash = record.credentialHash,
            sessionId = record.sessionId,
            startedAt = record.startedAt,
        )
        return gson.toJson(json)
    }

    fun decode(raw: String): MigrationPauseRecord? {
        val parsed = try {
            // Both a caught exception and a null result from fromJson end in null through the
            // elvis below.
            gson.fromJson(raw, Json::class.java)
        } catch (e: RuntimeException) {
            // Malformed JSON decodes as "no record".
            null
        } ?: return null
        val owner = parsed.owner
        // The name match is exact and case-sensitive, so renaming an enum constant makes
        // previously stored records decode as null.
        val phase = MigrationPausePhase.values().firstOrNull { it.name == parsed.phase }
        val scope = parsed.accountScope
        val credentialHash = parsed.credentialHash
        val startedAt = parsed.startedAt
        // owner must also be non-blank, but accountScope and credentialHash are only checked for
        // null, so empty strings pass.
        if (owner.isNullOrBlank() || phase == null || scope == null || credentialHash == null || startedAt == null) {
            return null
        }
        return MigrationPauseRecord(
            owner = owner,
            phase = phase,
            accountScope = scope,
            credentialHash = credentialHash,
            sessionId = parsed.sessionId,
            startedAt = startedAt,
        )
    }

    // All fields nullable + defaulted so a partial document still parses;
    // required fields are checked in [decode].
    private data class Json(
        @SerializedName("owner") val owner: String? = null,
        @SerializedName("phase") val phase: String? = null,
        @SerializedName("accountScope") val accountScope: String? = null,
        @SerializedName("credentialHash") val credentialHash: String? = null,
        @SerializedName("sessionId") val sessionId: String? = null,
        @SerializedName("startedAt") val startedAt: Long? = null,
    )

    /**
     * A single Gson instance is reused for both directions; Gson instances are safe to share
     * across threads.
     */
    private val gson = Gson()
}
