package com.jalnoria.android.migration.v2.container

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.v2.model.ContentKind
import com.jalnoria.android.migration.v2.model.NeutralAttachment
import com.jalnoria.android.migration.v2.model.NeutralConversationLocal
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralGroupKey
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.migration.v2.model.NeutralMessage
import com.jalnoria.android.migration.v2.model.NeutralPendingEnvelope
import com.jalnoria.android.migration.v2.model.NeutralRecord
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The single place that turns a [NeutralRecord] into one JSON line and a line back,
 * and that encodes and decodes the [ContainerManifest].
 *
 * `null`s are serialized too, so an explicit null and an absent field stay distinct on
 * the wire (see [AbsentDefaults]).
 */
internal class RecordJsonCodec {

    // ContentKind crosses the wire as its name; a name this build doesn't know reads as UNKNOWN.
    private val gson = GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(ContentKind::class.java, ContentKindAdapter())
        // Longs are read leniently: a null, a non-numeric string or a non-scalar value
        // reads as absent instead of failing the whole record.
        .registerTypeAdapter(Long::class.javaObjectType, LenientLongAdapter())
        .create()

    fun encodeManifest(manifest: ContainerManifest): String = gson.toJson(manifest)

    fun decodeManifest(json: String): ContainerManifest = gson.fromJson(json, ContainerManifest::class.java)

    /** @return the `{"type","value"}` document exactly as one line carries it. */
    fun encodeRecord(record: NeutralRecord): String {
        val value = when (record) {
            is NeutralRecord.Message -> record.value
            is NeutralRecord.Attachment -> record.value
            is NeutralRecord.ConversationLocal -> record.value
            is NeutralRecord.GroupKey -> record.value
            is NeutralRecord.Identity -> record.value
            is NeutralRecord.Credential -> record.value
            is NeutralRecord.PendingEnvelope -> record.value
        }
        // With serializeNulls, null fields of the value appear as explicit JSON nulls.
        return JsonObject().run {
            addProperty(KEY_TYPE, tagOf(record))
            add(KEY_VALUE, gson.toJsonTree(value))
            gson.toJson(this)
        }
    }

    /**
     * The decode verdict for one record line: either the decoded record, or why it was
     * skipped. An unrecognized `type` and a known type whose payload failed to decode are
     * kept apart by [Skipped.undecodable].
     */
    internal sealed interface Decoded {
        /**
         * @param ownsBytes `true` when the skipped record is an attachment record.
         * @param undecodable `true` when the `type` is one this codec handles but its payload
         *   failed to decode; `false` for an unrecognized `type`.
         * @param mustNotSkip `true` when the skipped record is a pending envelope.
         */
        class Skipped(
            val tag: String,
            val ownsBytes: Boolean,
            val undecodable: Boolean,
            val reason: String,
            val mustNotSkip: Boolean = false,
        ) : Decoded

        class Record(val record: NeutralRecord) : Decoded
    }

    /** Decodes ONE line into its typed variant (or the skip reason) and restores absent defaults. */
    fun decode(line: String): Decoded {
        // Malformed JSON, a non-object line, or a missing or non-string type throws here, outside
        // the try, so it propagates instead of becoming Skipped.
        val doc = JsonParser.parseString(line).asJsonObject
        val tag = doc[KEY_TYPE].asString
        val value = doc[KEY_VALUE]
        return try {
            val record = decodeValue(tag, value)
                ?: return Decoded.Skipped(tag, ownsBytes = false, undecodable = false, reason = "unknown type")
            AbsentDefaults.restore(record)
            Decoded.Record(record)
        } catch (e: RuntimeException) {
            // A known type whose payload failed to decode; ownership and mustNotSkip are
            // decided from the type tag.
            Decoded.Skipped(
                tag = tag,
                ownsBytes = tag == TAG_ATTACHMENT,
                undecodable = true,
                reason = e.message ?: e.javaClass.simpleName,
                mustNotSkip = tag == TAG_PENDING_ENVELOPE,
            )
        }
    }

    /**
     * Decodes one line. An unrecognized `type` is reported to [onUnknownTag] and yields null;
     * a known type that fails to decode throws.
     */
    fun decodeRecord(line: String, onUnknownTag: (String) -> Unit = {}): NeutralRecord? = when (val d = decode(line)) {
        is Decoded.Record -> d.record
        is Decoded.Skipped -> if (d.undecodable) {
            throw IllegalArgumentException("record ${d.tag} did not decode: ${d.reason}")
        } else {
            onUnknownTag(d.tag)
            null
        }
    }

    /**
     * A tag missing here reads as unknown rather than failing to compile, unlike the exhaustive
     * whens in encodeRecord and tagOf.
     */
    private fun decodeValue(tag: String, value: JsonElement): NeutralRecord? = when (tag) {
        TAG_MESSAGE -> NeutralRecord.Message(gson.fromJson(value, NeutralMessage::class.java))
        TAG_ATTACHMENT -> NeutralRecord.Attachment(gson.fromJson(value, NeutralAttachment::class.java))
        TAG_CONVERSATION_LOCAL -> NeutralRecord.ConversationLocal(
            gson.fromJson(value, NeutralConversationLocal::class.java),
        )
        TAG_GROUP_KEY -> NeutralRecord.GroupKey(gson.fromJson(value, NeutralGroupKey::class.java))
        TAG_IDENTITY -> NeutralRecord.Identity(gson.fromJson(value, NeutralIdentity::class.java))
        TAG_CREDENTIAL -> NeutralRecord.Credential(gson.fromJson(value, NeutralCredential::class.java))
        TAG_PENDING_ENVELOPE -> NeutralRecord.PendingEnvelope(pendingEnvelope(value))
        else -> null
    }

    /**
     * Decodes a pending envelope, rejecting one that carries no message id, no original
     * timestamp or no envelope bytes.
     *
     * @throws IllegalArgumentException when any of those checks fails.
     */
    private fun pendingEnvelope(value: JsonElement): NeutralPendingEnvelope {
        val envelope = gson.fromJson(value, NeutralPendingEnvelope::class.java)
            ?: throw IllegalArgumentException("pending envelope is null")
        require(!envelope.messageId.isNullOrBlank()) { "pending envelope has no messageId" }
        // Zero or a negative timestamp is treated as missing.
        require(envelope.originalMessageTimeStamp > 0) { "pending envelope has no originalMessageTimeStamp" }
        requireNotNull(envelope.messageEnvelopBytes) { "pending envelope has no messageEnvelopBytes" }
        // A present but empty field is no envelope at all.
        require(PendingEnvelopeBytes.decode(envelope.messageEnvelopBytes).isNotEmpty()) {
            "pending envelope bytes are empty"
        }
        return envelope
    }

    /**
     * Exhaustive with no else, so a new NeutralRecord subtype fails to compile until it gets a
     * tag.
     */
    private fun tagOf(record: NeutralRecord): String = when (record) {
        is NeutralRecord.Message -> TAG_MESSAGE
        is NeutralRecord.ConversationLocal -> TAG_CONVERSATION_LOCAL
        is NeutralRecord.GroupKey -> TAG_GROUP_KEY
        is NeutralRecord.Identity -> TAG_IDENTITY
        is NeutralRecord.Credential -> TAG_CREDENTIAL
        is NeutralRecord.Attachment -> TAG_ATTACHMENT
        is NeutralRecord.PendingEnvelope -> TAG_PENDING_ENVELOPE
    }

    private companion object {
        const val KEY_TYPE = "type"
        const val KEY_VALUE = "value"
        const val TAG_ATTACHMENT = "attachment"
        const val TAG_CONVERSATION_LOCAL = "conversationLocal"
        const val TAG_CREDENTIAL = "credential"
        const val TAG_GROUP_KEY = "groupKey"
        const val TAG_IDENTITY = "identity"
        const val TAG_MESSAGE = "message"
        const val TAG_PENDING_ENVELOPE = "pendingEnvelope"
    }

    /** Reads a number or numeric string as a `Long`; anything else reads as null. */
    private class LenientLongAdapter : TypeAdapter<Long?>() {
        override fun write(out: JsonWriter, value: Long?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value)
            }
        }

        /**
         * Numbers are read as text, so "1.5", "1e3" or a value outside the Long range fails
         * toLongOrNull and reads as null.
         */
        override fun read(reader: JsonReader): Long? = when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.NUMBER, JsonToken.STRING -> {
                val s = reader.nextString()
                val parsed = s.toLongOrNull()
                // Read-as-absent keeps the record but is logged; only the length is logged,
                // never the value itself.
                if (parsed == null) L.w { "[MigrationV2][Codec] non-numeric long len=${s.length} read as absent" }
                parsed
            }
            // Objects and arrays are skipped whole so the reader stays balanced.
            else -> {
                reader.skipValue()
                L.w { "[MigrationV2][Codec] non-scalar long read as absent" }
                null
            }
        }
    }

    private class ContentKindAdapter : TypeAdapter<ContentKind>() {
        override fun write(out: JsonWriter, value: ContentKind?) {
            // Checked before the null test, so null still writes JSON null while the decode-only
            // placeholder can never be written as a name.
            if (value == ContentKind.UNKNOWN) {
                throw IllegalArgumentException("ContentKind.UNKNOWN is decode-only")
            }
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.name)
            }
        }

        override fun read(reader: JsonReader): ContentKind {
            // An explicit null reads as UNKNOWN. An absent field never reaches this adapter.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ContentKind.UNKNOWN
            }
            val name = reader.nextString()
            // Matching is exact and case-sensitive.
            return ContentKind.entries.firstOrNull { it.name == name } ?: ContentKind.UNKNOWN
        }
    }
}
