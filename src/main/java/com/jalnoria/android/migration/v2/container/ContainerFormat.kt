package com.jalnoria.android.migration.v2.container

/**
 * Constants of the migration container wire format.
 */
object ContainerFormat {

    /** Body format version. */
    const val BODY_FORMAT_VERSION = 1

    /** Outer container format version. */
    const val FORMAT_VERSION = "1.0"

    // Plaintext tag-length-value frames.
    /** Manifest frame tag (plaintext body). */
    const val TAG_MANIFEST: Byte = 0x01
    /** Record frame tag (plaintext body). */
    const val TAG_RECORD: Byte = 0x02
    /** Attachment frame tag (plaintext body; inline prefix). */
    const val TAG_ATTACHMENT: Byte = 0x03
    /** Clean end-sentinel tag (plaintext body). */
    const val TAG_END: Byte = 0x7F

    /** Size of a frame prefix: one tag byte plus a u32 BE length. */
    const val FRAME_PREFIX_SIZE = 5

    /** Declared-length cap for any framed payload, so a corrupt or malicious length prefix can't
     *  drive an unbounded allocation. */
    const val MAX_FRAME_PAYLOAD_BYTES = 64 * 1024 * 1024

    /** Copy-buffer size for streaming attachment bytes; bounds the transient per-attachment heap. */
    const val ATTACHMENT_COPY_BUFFER = 64 * 1024

    /** Source platform identifier. */
    const val SOURCE_PLATFORM_ANDROID = "android"
    /** Payload encoding identifier (plaintext JSONL). */
    const val ENCODING_JSONL = "jsonl"
    /** Credential-handoff capability identifier. */
    const val CAPABILITY_CREDENTIAL_HANDOFF = "credentialHandoff"
    /**
     * Android's source capabilities: `keyReset` + `voiceWaveform`. `credentialHandoff` is not declared.
     */
    val SOURCE_CAPABILITIES_ANDROID: List<String> = listOf("keyReset", "voiceWaveform")
}
