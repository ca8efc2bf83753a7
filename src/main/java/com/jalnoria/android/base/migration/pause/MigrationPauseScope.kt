package com.jalnoria.android.base.migration.pause

import java.security.MessageDigest
import java.util.Base64

/**
 * Stable hashed identifiers for pause-record scoping (Base64 SHA-256).
 */
object MigrationPauseScope {

    /** SHA-256(environment + "\n" + trimmed account), Base64. */
    fun accountScope(environment: String, account: String): String =
        sha256Base64("$environment\n${account.trim()}")

    /** SHA-256(password), Base64. */
    fun credentialHash(password: String): String =
        sha256Base64(password)

    private fun sha256Base64(value: String): String {
        // Kotlin's toByteArray defaults to UTF-8, so the hash does not depend on the device
        // charset.
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
        // The standard encoder pads its output, so a 32-byte digest always becomes 44 characters
        // ending in one '='.
        return Base64.getEncoder().encodeToString(digest)
    }
}
