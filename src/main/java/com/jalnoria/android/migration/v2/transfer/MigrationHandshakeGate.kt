/*
 * Decides whether an incoming migration handshake is accepted, running its checks in a fixed
 * order: environment, handoff-mode agreement, handoff opt-in and target freshness, account shape,
 * then format version. The first failing check logs a warning and returns a Reject with that
 * check's reason, so later checks never run. Only when every check passes is onAccept called with
 * the handshake, and then Accept is returned.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.migration.v2.container.FormatCompat
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.upload.MigrationGateDecision
import com.jalnoria.android.p2p.engine.upload.MigrationHandshakeValidator
import com.jalnoria.android.p2p.engine.upload.MigrationRejectReason

/**
 * credentialHandoff fixes this gate's mode for its whole life, while handoffEnabled and
 * isFreshTarget are called again on each validate, so their answers can change between handshakes.
 */
class MigrationHandshakeGate(
    private val environmentHelper: EnvironmentHelper,
    private val loggingInAccount: String,
    private val supportedFormatVersion: String = "1.0",
    private val credentialHandoff: Boolean = false,
    private val isFreshTarget: () -> Boolean = { true },
    /** Joiner-side opt-in switch: a handoff session is rejected when this is off. */
    private val handoffEnabled: () -> Boolean = { true },
    private val onAccept: (MigrationHandshake) -> Unit = {},
) : MigrationHandshakeValidator {

    override fun validate(handshake: MigrationHandshake): MigrationGateDecision {
        val currentEnvironment = MigrationEnvironment.wireName(environmentHelper)
        // The environment is checked first, so a handshake that also differs in account or version
        // is still reported as ENV_MISMATCH.
        if (handshake.sourceEnvironment != currentEnvironment) {
            L.w { "[MigrationV2][P2P][Gate] REJECT env mismatch (source!=this) reason=${MigrationRejectReason.ENV_MISMATCH.wire}" }
            return MigrationGateDecision.Reject(MigrationRejectReason.ENV_MISMATCH)
        }

        // Both sides must agree on the handoff mode; a disagreement is rejected.
        val senderHandoff = handshake.credentialHandoff == true
        // A null sender flag counts as false, so a receiver in handoff mode rejects a handshake
        // that omits it.
        if (credentialHandoff != senderHandoff) {
            L.w {
                "[MigrationV2][P2P][Gate] REJECT handoff mode disagreement receiver=$credentialHandoff sender=$senderHandoff " +
                    "reason=${MigrationRejectReason.HANDOFF_UNSUPPORTED.wire}"
            }
            return MigrationGateDecision.Reject(MigrationRejectReason.HANDOFF_UNSUPPORTED)
        }
        // The opt-in is checked before freshness, so a joiner with handoff disabled gets
        // HANDOFF_DISABLED and isFreshTarget is never called.
        if (credentialHandoff) {
            // The joiner has opted out of handoff.
            if (!handoffEnabled()) {
                L.w { "[MigrationV2][P2P][Gate] REJECT handoff disabled reason=${MigrationRejectReason.HANDOFF_DISABLED.wire}" }
                return MigrationGateDecision.Reject(MigrationRejectReason.HANDOFF_DISABLED)
            }
            // A handoff session requires a fresh target.
            if (!isFreshTarget()) {
                L.w { "[MigrationV2][P2P][Gate] REJECT target not empty reason=${MigrationRejectReason.TARGET_NOT_EMPTY.wire}" }
                return MigrationGateDecision.Reject(MigrationRejectReason.TARGET_NOT_EMPTY)
            }
        }

        // Account check: outside handoff mode the source account must match the joiner's account.
        // In handoff mode the joiner account must be blank and the source account non-blank.
        if (!credentialHandoff) {
            if (!accountMatches(handshake.sourceAccount, loggingInAccount)) {
                L.w { "[MigrationV2][P2P][Gate] REJECT account mismatch reason=${MigrationRejectReason.ACCOUNT_MISMATCH.wire}" }
                return MigrationGateDecision.Reject(MigrationRejectReason.ACCOUNT_MISMATCH)
            }
        } else if (loggingInAccount.isNotBlank() || handshake.sourceAccount.isBlank()) {
            // In handoff mode, a blank joiner account such as " " with source "alice" passes,
            // while a joiner already signed in as "alice" is rejected with the same reason as an
            // ordinary mismatch.
            L.w { "[MigrationV2][P2P][Gate] REJECT handoff account shape reason=${MigrationRejectReason.ACCOUNT_MISMATCH.wire}" }
            return MigrationGateDecision.Reject(MigrationRejectReason.ACCOUNT_MISMATCH)
        }

        // Version compatibility is judged only by FormatCompat and is reached only after the
        // environment, mode and account checks have all passed.
        if (!FormatCompat.isCompatible(handshake.sourceFormatVersion)) {
            L.w {
                "[MigrationV2][P2P][Gate] REJECT version incompatible sourceFmt=${handshake.sourceFormatVersion} " +
                    "supported=$supportedFormatVersion reason=${MigrationRejectReason.VERSION_INCOMPATIBLE.wire}"
            }
            return MigrationGateDecision.Reject(MigrationRejectReason.VERSION_INCOMPATIBLE)
        }

        L.i { "[MigrationV2][P2P][Gate] ACCEPT (env+account+version compatible) handoff=$credentialHandoff" }
        // If onAccept throws, the exception leaves validate and Accept is not returned.
        onAccept(handshake)
        return MigrationGateDecision.Accept
    }

    private fun accountMatches(sourceAccount: String, currentAccount: String): Boolean {
        // A blank account on either side never matches, even when both sides are blank.
        if (sourceAccount.isBlank() || currentAccount.isBlank()) return false
        // Only surrounding whitespace is ignored: " alice " matches "alice", but "Alice" does not,
        // because the comparison is case-sensitive.
        return sourceAccount.trim() == currentAccount.trim()
    }
}
