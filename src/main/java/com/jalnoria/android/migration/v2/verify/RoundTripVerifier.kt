/*
 * Indexes both record lists by a kind-prefixed key, derives the missing and extra keys from the
 * two key sets, and sends every key present on both sides to a diff for that record kind. Each
 * per-kind diff turns every unequal field into a FieldMismatch. The per-kind diffs share one
 * pattern: a local check helper compares two values with equals and appends to a list owned by its
 * enclosing function. Nothing is stored between calls, so verify can run repeatedly and in any
 * order. report renders the resulting value.
 */
package com.jalnoria.android.migration.v2.verify

import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralGroupKey
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralRecord

/**
 * Semantic round-trip verifier.
 *
 * Compares a source set of neutral records against an imported set, keyed by record kind and
 * stable id, and reports records missing from the import, extra records in the import, and
 * field-level mismatches between records present on both sides.
 *
 *  - Messages, attachments, conversations and group keys are compared field by field.
 *  - List-valued fields such as [NeutralMessage.mentions] are compared as sets, so ordering
 *    differences are ignored.
 *  - Identity, credential and pending-envelope records are compared whole; records of the same
 *    key but a different variant, or one of those three that differs, are reported as a single
 *    "variant" mismatch.
 */
object RoundTripVerifier {

    /**
     * pass is true only when mismatches, missing and extra are all empty. missing and extra hold
     * full keys such as "message:m1", not bare ids.
     */
    data class Result(
        val pass: Boolean,
        val mismatches: List<FieldMismatch>,
        val missing: List<String>,
        val extra: List<String>,
    ) {
        /**
         * With one mismatch and nothing missing or extra, the output is "ROUND-TRIP FAIL" followed
         * by "  [message:m1] body: source=hi imported=ho". The Missing and Extra lines appear only
         * when non-empty and print the list's own toString.
         */
        fun report(): String = buildString {
            appendLine(if (pass) "ROUND-TRIP PASS" else "ROUND-TRIP FAIL")
            if (missing.isNotEmpty()) appendLine("Missing (${missing.size}): $missing")
            if (extra.isNotEmpty()) appendLine("Extra (${extra.size}): $extra")
            for (m in mismatches) appendLine("  $m")
        }
    }

    /**
     * For field-level mismatches, stableId is the bare id of the record. For variant mismatches it
     * is the full key, so the line reads like "[record:pendingEnvelope:42] variant: ...".
     */
    data class FieldMismatch(val entity: String, val stableId: String, val field: String, val source: Any?, val imported: Any?) {
        override fun toString(): String = "[$entity:$stableId] $field: source=$source imported=$imported"
    }

    /** Compare two normalized record sets keyed by stable id. */
    fun verify(source: List<NeutralRecord>, imported: List<NeutralRecord>): Result {
        // associateBy keeps the last record for a repeated key. Duplicates within one side
        // therefore collapse without being reported, while the key keeps the position of its first
        // occurrence.
        val sourceIndex = source.associateBy { it.keyOf() }
        val importedIndex = imported.associateBy { it.keyOf() }

        val mismatches = mutableListOf<FieldMismatch>()
        // Sorting is lexicographic on the key strings, so "message:10" comes before "message:9".
        val missing = sourceIndex.keys.filter { it !in importedIndex }.sorted()
        val extra = importedIndex.keys.filter { it !in sourceIndex }.sorted()

        // Mismatches follow the iteration order of the source index, not the sorted order used for
        // missing and extra.
        for ((key, srcRecord) in sourceIndex) {
            // Keys absent from the import are already listed in missing, so they are skipped here
            // rather than diffed.
            val impRecord = importedIndex[key] ?: continue
            mismatches += diff(srcRecord, impRecord)
        }
        return Result(mismatches.isEmpty() && missing.isEmpty() && extra.isEmpty(), mismatches, missing, extra)
    }

    /**
     * The prefix keeps equal ids of different kinds from colliding. Identity and credential use
     * constant keys, so each side contributes at most one of each.
     */
    private fun NeutralRecord.keyOf(): String = when (this) {
        is NeutralRecord.Message -> "message:${value.stableId}"
        is NeutralRecord.Attachment -> "attachment:${value.stableId}"
        is NeutralRecord.ConversationLocal -> "conversation:${value.conversationRef}"
        is NeutralRecord.GroupKey -> "groupKey:${value.groupId}"
        is NeutralRecord.Identity -> "identity"
        is NeutralRecord.Credential -> "credential"
        is NeutralRecord.PendingEnvelope -> "pendingEnvelope:${value.messageId}"
    }

    @Suppress("LongMethod")
    private fun diff(src: NeutralRecord, imp: NeutralRecord): List<FieldMismatch> {
        // Keys carry the kind prefix, so a key shared by both sides implies both records are the
        // same subclass. These checks therefore pick the diff by kind.
        if (src is NeutralRecord.Message && imp is NeutralRecord.Message) return diffMessage(src.value, imp.value)
        if (src is NeutralRecord.Attachment && imp is NeutralRecord.Attachment) return diffAttachment(src.value, imp.value)
        if (src is NeutralRecord.ConversationLocal && imp is NeutralRecord.ConversationLocal) return diffConversation(src.value, imp.value)
        if (src is NeutralRecord.GroupKey && imp is NeutralRecord.GroupKey) return diffGroupKey(src.value, imp.value)
        // Identity, Credential and PendingEnvelope have no field diff: equal records match, and
        // unequal ones fall through to the variant mismatch (source=Identity imported=Identity).
        if (src == imp) return emptyList()
        // Both class names are reported even when they are equal, since this line also handles
        // unequal records of the same variant.
        return listOf(FieldMismatch("record", src.keyOf(), "variant", src::class.simpleName, imp::class.simpleName))
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun diffMessage(s: NeutralMessage, i: NeutralMessage): List<FieldMismatch> {
        // stableId itself is not checked because both records were matched on a key built from it.
        val key = s.stableId
        val out = mutableListOf<FieldMismatch>()
        // Comparison uses equals, so fields are compared by value wherever their types define
        // value equality.
        fun check(field: String, a: Any?, b: Any?) {
            if (a != b) out += FieldMismatch("message", key, field, a, b)
        }
        check("conversationRef", s.conversationRef, i.conversationRef)
        check("roomType", s.roomType, i.roomType)
        check("sender", s.sender, i.sender)
        check("direction", s.direction, i.direction)
        check("body", s.body, i.body)
        check("sentAt", s.sentAt, i.sentAt)
        check("serverAt", s.serverAt, i.serverAt)
        check("receivedAt", s.receivedAt, i.receivedAt)
        check("expireTimer", s.expireTimer, i.expireTimer)
        check("expireStartedAt", s.expireStartedAt, i.expireStartedAt)
        check("contentKind", s.contentKind, i.contentKind)
        check("systemType", s.systemType, i.systemType)
        check("displayText", s.displayText, i.displayText)
        check("confidential", s.confidential, i.confidential)
        check("systemPayload", s.systemPayload, i.systemPayload)
        check("sendState", s.sendState, i.sendState)
        check("sequenceId", s.sequenceId, i.sequenceId)
        check("notifySequenceId", s.notifySequenceId, i.notifySequenceId)
        check("criticalAlertType", s.criticalAlertType, i.criticalAlertType)
        check("quote", s.quote, i.quote)
        check("forwardContext", s.forwardContext, i.forwardContext)
        // toSet drops duplicates as well as order. For example, [a, a, b] against [b, a] yields no
        // mismatch.
        check("mentions", s.mentions.toSet(), i.mentions.toSet())
        check("reactions", s.reactions.toSet(), i.reactions.toSet())
        check("sharedContacts", s.sharedContacts.toSet(), i.sharedContacts.toSet())
        check("attachmentRefs", s.attachmentRefs.toSet(), i.attachmentRefs.toSet())
        check("platformExtras", s.platformExtras, i.platformExtras)
        return out
    }

    private fun diffAttachment(s: NeutralAttachment, i: NeutralAttachment): List<FieldMismatch> {
        val key = s.stableId
        val out = mutableListOf<FieldMismatch>()
        fun check(field: String, a: Any?, b: Any?) {
            if (a != b) out += FieldMismatch("attachment", key, field, a, b)
        }
        check("messageRef", s.messageRef, i.messageRef)
        check("contentType", s.contentType, i.contentType)
        check("size", s.size, i.size)
        check("width", s.width, i.width)
        check("height", s.height, i.height)
        check("durationMs", s.durationMs, i.durationMs)
        check("flags", s.flags, i.flags)
        check("amplitudes", s.amplitudes, i.amplitudes)
        check("fileName", s.fileName, i.fileName)
        check("serverAttachmentId", s.serverAttachmentId, i.serverAttachmentId)
        check("encryptionKey", s.encryptionKey, i.encryptionKey)
        check("pointerOnly", s.pointerOnly, i.pointerOnly)
        check("owner", s.owner, i.owner)
        check("ownerAuthor", s.ownerAuthor, i.ownerAuthor)
        check("ownerSentAt", s.ownerSentAt, i.ownerSentAt)
        return out
    }

    private fun diffConversation(s: NeutralConversationLocal, i: NeutralConversationLocal): List<FieldMismatch> {
        // conversationRef is not re-checked because it forms the key both records were matched on.
        val key = s.conversationRef
        val out = mutableListOf<FieldMismatch>()
        fun check(field: String, a: Any?, b: Any?) {
            if (a != b) out += FieldMismatch("conversation", key, field, a, b)
        }
        check("roomType", s.roomType, i.roomType)
        check("pinnedTime", s.pinnedTime, i.pinnedTime)
        check("readPosition", s.readPosition, i.readPosition)
        // Same set rule as message lists: order and repeated entries are ignored.
        check("participantReadPositions", s.participantReadPositions.toSet(), i.participantReadPositions.toSet())
        return out
    }

    private fun diffGroupKey(s: NeutralGroupKey, i: NeutralGroupKey): List<FieldMismatch> {
        val out = mutableListOf<FieldMismatch>()
        // groupId is equal on both sides by construction of the key, so only rGroup is compared.
        if (s.rGroup != i.rGroup) out += FieldMismatch("groupKey", s.groupId, "rGroup", s.rGroup, i.rGroup)
        return out
    }
}
