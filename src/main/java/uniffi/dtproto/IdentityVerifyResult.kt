/*
 * Lists the outcomes of an identity check. Their wire value is ordinal plus one, so reordering the
 * entries changes their encoding.
 */
package uniffi.dtproto

enum class IdentityVerifyResult {
    
    MATCH,
    CACHE_OUTDATED,
    SENDER_KEY_UPDATED,
    ALL_MISMATCH;
}
