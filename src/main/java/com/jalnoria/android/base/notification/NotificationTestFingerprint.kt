package com.jalnoria.android.base.notification

import java.security.MessageDigest

/**
 * Fingerprints the platform state a delivery test exercises: the app notification
 * switch + POST_NOTIFICATIONS permission, the message-group block bit, the delivery
 * channel's importance / sound / lockscreen visibility, and — for
 * [NotificationTestKind.CALL] only — the full-screen-intent grant.
 * [NotificationTestResult.isValid] drops a stored result once any of these changes.
 *
 * The result is the first 16 hex chars of the SHA-256 digest.
 */
object NotificationTestFingerprint {

    /**
     * Keeps 16 of the 64 hex chars, i.e. 64 of the 256 digest bits, which is enough to detect any
     * change in the inputs.
     */
    private const val HASH_CHARS = 16

    /**
     * @param buildFingerprint identifies the build, so a result verified on one build
     *   yields a different fingerprint on another.
     */
    fun of(kind: NotificationTestKind, input: ReadinessInput, buildFingerprint: String): String {
        // The delivery channel this test exercises.
        val channel = if (kind == NotificationTestKind.CALL) input.callChannel else input.messageChannel
        val parts = mutableListOf<String>()
        parts += buildFingerprint
        // The switch and the permission fold into one flag, so if either is off, toggling the
        // other leaves the fingerprint unchanged.
        parts += "n1=${input.postNotificationsGranted && input.appNotificationsEnabled}"
        parts += "group=${input.messageGroupBlocked}"
        // A missing channel hashes as "ch=none", which differs from every present channel.
        parts += if (channel == null) "ch=none"
        else "ch=${channel.importance},${channel.hasSound},${channel.lockscreenVisibility}"
        // Only the call test folds in the full-screen-intent grant.
        if (kind == NotificationTestKind.CALL) {
            parts += "fsi=${input.canUseFullScreenIntent}"
        }
        // Fields are newline-joined in a fixed order, so reordering or renaming a part invalidates
        // every stored result.
        return sha256Hex(parts.joinToString("\n")).take(HASH_CHARS)
    }

    private fun sha256Hex(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        // "%02x" pads each byte to two chars, so 0x0a becomes "0a" and the output is always 64
        // chars.
        return digest.joinToString("") { byte -> "%02x".format(byte) }
    }
}
