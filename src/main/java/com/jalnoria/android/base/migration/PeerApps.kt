package com.jalnoria.android.base.migration

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Process
import com.jalnoria.android.base.log.lumberjack.L
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64

/**
 * Identifies the *peer* app (the other half of the legacy / current app pair) and authenticates it
 * before any IPC trust decision is made.
 *
 * The peer application id and status authority are derived from [Context.getPackageName] at runtime.
 *
 * Trust model:
 *  - the peer's signing-cert SHA-256 matches one of the known fingerprints;
 *  - or, when we are ourselves debuggable, the platform `checkSignatures` reports that the peer
 *    shares our signing key.
 */
object PeerApps {

    /** Default "old" (legacy) peer application id. */
    const val LEGACY_FAMILY = "org.jalnoria.chative"

    /** Default "new" (current) peer application id. */
    const val CURRENT_FAMILY = "org.jalnoria.temptalk"

    /** Receiver-side P2P login activity. */
    const val RECEIVE_ACTIVITY =
        "com.jalnoria.android.migration.v2.transfer.login.MigrationP2pReceiveActivity"

    /** Send-side QR-scan activity. */
    const val SEND_ACTIVITY =
        "com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity"

    /** Receiving handoff entry activity. */
    const val HANDOFF_ENTRY_ACTIVITY =
        "com.jalnoria.android.migration.v2.handoff.MigrationHandoffEntryActivity"

    /** Handoff flow host activity. */
    const val HANDOFF_ACTIVITY =
        "com.jalnoria.android.migration.v2.transfer.handoff.MigrationHandoffActivity"

    /** Legacy-side migration guide activity. */
    const val LEGACY_GUIDE_ACTIVITY =
        "com.jalnoria.android.migration.legacy.LegacyMigrationGuideActivity"

    /** Receive-side link login activity. */
    const val LINK_LOGIN_ACTIVITY =
        "com.jalnoria.android.migration.v2.transfer.link.LinkLoginActivity"

    const val LOOPBACK_IP = "127.0.0.1"

    /** Suffix appended to the peer package to form the status provider authority. */
    const val STATUS_AUTHORITY_SUFFIX = ".migration.status"

    /** Intent extra carrying the migration QR payload. */
    const val EXTRA_QR_PAYLOAD = "extra_qr_payload"

    /** User explicitly requested migrating local attachment content as well. */
    const val EXTRA_INCLUDE_ATTACHMENTS = "extra_include_attachments"

    const val EXTRA_CREDENTIAL_HANDOFF = "extra_credential_handoff"

    const val EXTRA_FROM_LINK = "extra_from_link"

    const val EXTRA_AUTO_START = "extra_auto_start"

    const val EXTRA_AWAIT_PEER_CONFIRM = "extra_await_peer_confirm"

    const val EXTRA_LINK_MIGRATION_STATE = "extra_link_migration_state"

    const val EXTRA_LINK_EPHEMERAL_ID = "extra_link_ephemeral_id"

    const val EXTRA_LINK_PUBLIC_KEY = "extra_link_public_key"

    const val EXTRA_REJECT_REASON = "extra_reject_reason"

    /** Direct-entry intent actions for the handoff flow. */
    const val ACTION_HANDOFF_SEND = "com.jalnoria.android.migration.HANDOFF_SEND"
    const val ACTION_HANDOFF_START_RECEIVE = "com.jalnoria.android.migration.HANDOFF_START_RECEIVE"
    const val ACTION_HANDOFF_RESUME_RECEIVE = "com.jalnoria.android.migration.HANDOFF_RESUME_RECEIVE"

    /**
     * The peer id keeps this suffix, so a test build pairs only with the other family's test
     * build.
     */
    private const val TEST_SUFFIX = ".test"

    /**
     * Custom-scheme transport envelope: `<scheme>://transfer?migrationV2=<base64url payload>`,
     * accepted for each scheme in [ENVELOPE_SCHEMES].
     */
    const val ENVELOPE_HOST = "transfer"
    const val ENVELOPE_PAYLOAD_QUERY = "migrationV2"
    val ENVELOPE_SCHEMES: List<String> = listOf("chative", "temptalk")

    /** SHA-256 signing-cert fingerprints (lowercase hex) accepted as the peer. */
    private val TRUSTED_CERT_SHA256 = setOf(
        "b4e071def9a09fbdab690d0aa0583a2f62e7cdaa96a2d167e3fa8ceeb4853e3e",
        "53c73dd8561d756ad3c162a12ab079357de76f5c6956a2d7e701597e3c4282d5",
        "7cbe61a919125803c900310cbe5fa9169b1920fbe1a6742a7f6d67708a6e213c",
    )

    /**
     * Untrusted carries every computed fingerprint and may be empty. NotInstalled covers any
     * failure to read signatures, not only a missing package.
     */
    sealed interface PeerStatus {
        data object Trusted : PeerStatus
        data class Untrusted(val fingerprints: List<String>) : PeerStatus
        data object NotInstalled : PeerStatus
    }

    /** True if this build belongs to the legacy app family. */
    fun isLegacy(context: Context): Boolean = context.packageName.startsWith(LEGACY_FAMILY)

    /** Application id of the opposite family, preserving a `.test` suffix. */
    fun peerPackage(context: Context): String {
        // Any package not starting with the legacy family counts as current, so its peer is the
        // legacy family.
        val peerFamily = if (isLegacy(context)) CURRENT_FAMILY else LEGACY_FAMILY
        // For example, "org.jalnoria.chative.test" maps to "org.jalnoria.temptalk.test".
        return if (context.packageName.endsWith(TEST_SUFFIX)) "$peerFamily$TEST_SUFFIX" else peerFamily
    }

    /** Authority of the peer's migration status provider: `<peer-package>.migration.status`. */
    fun peerStatusAuthority(context: Context): String = "${peerPackage(context)}.migration.status"

    /**
     * Authenticates a binder caller: only our own uid, or a uid mapping to exactly the trusted peer
     * package, passes.
     */
    fun trustedCaller(context: Context, callingUid: Int): Boolean {
        // The own uid passes without any package lookup.
        if (callingUid == Process.myUid()) return true
        // A lookup that throws is treated the same as a uid with no packages.
        val packages = runCatching { context.packageManager.getPackagesForUid(callingUid) }
            .getOrNull()
        if (packages.isNullOrEmpty()) {
            L.w { "[PeerApps] caller uid resolves to no package — refusing" }
            return false
        }
        // A shared uid is refused even when one of its packages is the peer.
        if (packages.size != 1) {
            L.w { "[PeerApps] caller uid maps to ${packages.size} packages (shared uid) — refusing" }
            return false
        }
        if (packages[0] != peerPackage(context)) {
            L.w { "[PeerApps] caller ${packages[0]} is not the peer package — refusing" }
            return false
        }
        // A matching package name is not enough; the installed package's signing certificate must
        // also authenticate.
        return peerStatus(context, packages[0]) == PeerStatus.Trusted
    }

    /**
     * Whether [raw] is one of the migration-flow inputs a peer pair emits:
     *  - a bare v2 Base45 payload, or
     *  - a compatible transport envelope (see [ENVELOPE_SCHEMES]).
     */
    fun looksLikeMigrationQr(raw: String): Boolean =
        MigrationQrWire.looksLikeBarePayload(raw) ||
            looksLikeCompatibleEnvelope(raw)

    /**
     * True only when the decoded bytes carry the v2 download flag. An envelope that fails to
     * decode yields false.
     */
    fun isComputerExportQr(raw: String): Boolean {
        val payload = when {
            looksLikeCompatibleEnvelope(raw) -> envelopePayloadBytes(raw)
            MigrationQrWire.looksLikeBarePayload(MigrationQrWire.stripLineBreaks(raw)) ->
                Base45.decode(MigrationQrWire.stripLineBreaks(raw))
            else -> null
        }
        return payload?.let(MigrationQrWire::isDownloadPayload) == true
    }

    fun envelopePayloadBytes(raw: String): ByteArray? {
        if (!looksLikeCompatibleEnvelope(raw)) return null
        val query = raw.trim().substringBefore('#').substringAfter('?', missingDelimiterValue = "")
        // Only the first migrationV2 parameter is used; later duplicates are ignored.
        val encoded = query.split('&')
            .firstOrNull { it.startsWith("$ENVELOPE_PAYLOAD_QUERY=") }
            ?.substringAfter('=')
            ?.let { runCatching { URLDecoder.decode(it, Charsets.UTF_8.name()) }.getOrNull() }
            ?.takeIf { value ->
                value.isNotEmpty() && value.all {
                    // After URL decoding, only unpadded base64url characters pass. "AQ==" is
                    // rejected, and so is a '+', which the decoder has already turned into a
                    // space.
                    it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' || it == '-' || it == '_'
                }
            }
            ?: return null
        // Malformed Base64 and payloads over 512 bytes both yield null.
        return runCatching { Base64.getUrlDecoder().decode(encoded) }
            .getOrNull()
            ?.takeIf { it.size <= MigrationQrWire.MAX_PAYLOAD_BYTES }
    }

    /**
     * Structural gate for the known transport schemes: the trimmed input must start with
     * `<scheme>://transfer?` and carry the payload query.
     */
    private fun looksLikeCompatibleEnvelope(raw: String): Boolean {
        // Only the first 32 characters are checked for the prefix, while the payload key may
        // appear anywhere in the input.
        val compact = raw.trimStart().take(ENVELOPE_PREFIX_SCAN)
        return ENVELOPE_SCHEMES.any { scheme ->
            compact.startsWith("$scheme://$ENVELOPE_HOST?", ignoreCase = true) && raw.contains("$ENVELOPE_PAYLOAD_QUERY=")
        }
    }

    // ---- Internals ----

    /** Enough of the longest scheme name plus `://transfer?` to reject an embedded prefix spoof. */
    private const val ENVELOPE_PREFIX_SCAN = 32

    /** Authenticate the installed peer of this build (see [peerStatus], which takes a package name). */
    fun peerStatus(context: Context): PeerStatus = peerStatus(context, peerPackage(context))

    /**
     * Authenticate the installed application identified by [packageName]: trusted if its signing-cert
     * SHA-256 matches [TRUSTED_CERT_SHA256], or (development fallback) the platform `checkSignatures`
     * reports it shares this build's signing key while we ourselves are debuggable.
     */
    fun peerStatus(context: Context, packageName: String): PeerStatus {
        val pm = context.packageManager
        // Every read failure maps to NotInstalled, but only failures other than a missing package
        // are logged.
        val signatures = runCatching { signaturesOf(pm, packageName) }
            .onFailure { if (it !is PackageManager.NameNotFoundException) L.w { "[PeerApps] signature read failed for $packageName: ${it.message}" } }
            .getOrNull()
            ?: return PeerStatus.NotInstalled

        // Each certificate is hashed on its own, and one trusted match is enough.
        val fingerprints = signatures.map { it.toByteArray().sha256Hex() }
        if (fingerprints.any { it in TRUSTED_CERT_SHA256 }) return PeerStatus.Trusted

        // Development-only convenience: when self is debuggable, accept a peer sharing our signing key.
        if (isDebuggable(context) && pm.checkSignatures(context.packageName, packageName) == PackageManager.SIGNATURE_MATCH) {
            L.i { "[PeerApps] $packageName trusted via shared debug key" }
            return PeerStatus.Trusted
        }
        L.w { "[PeerApps] $packageName carries an unknown signing certificate" }
        return PeerStatus.Untrusted(fingerprints)
    }

    private fun signaturesOf(pm: PackageManager, packageName: String): List<Signature> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            // A missing signingInfo gives no fingerprints, so only the debug fallback can still
            // trust the package.
            val signing = info.signingInfo ?: return emptyList()
            // With a single signer, the rotation history is used, so a trusted earlier certificate
            // in the lineage still matches.
            val sigs = if (signing.hasMultipleSigners()) signing.apkContentsSigners else signing.signingCertificateHistory
            sigs.toList()
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures?.toList() ?: emptyList()
        }
    }

    /**
     * This reads this build's own flag, not the peer's.
     */
    private fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Produces 64 lowercase hex characters, with bytes taken as unsigned, to match the stored
     * fingerprints.
     */
    private fun ByteArray.sha256Hex(): String =
        MessageDigest.getInstance("SHA-256").digest(this).joinToString("") { "%02x".format(it) }
}
