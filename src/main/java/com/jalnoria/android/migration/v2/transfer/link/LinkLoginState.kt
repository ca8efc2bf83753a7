/*
 * Panel state produced by deriveLinkLoginState. Plain covers payloads without a transfer key.
 * Compound covers payloads with one and carries the sync and attachment choices, peer
 * reachability, peer state, any gate rejection and a busy flag.
 */
package com.jalnoria.android.migration.v2.transfer.link

import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.p2p.engine.model.LinkPeerState

sealed interface LinkLoginState {
    /** Plain device-link (legacy desktop) / unavailable-client copy. */
    data class Plain(val kind: PlainKind, val busy: Boolean = false): LinkLoginState
    /** transferKey present: transfer row + sync toggle. */
    data class Compound(
        val alias: String,
        val estimate: ExportEstimate? = null,
        val syncEnabled: Boolean = true,
        val includeAttachments: Boolean = true,
        val reachable: Boolean? = null,            // null = unknown
        val peerState: LinkPeerState? = null,
        val gateReject: String? = null,            // rejection code, if any
        val busy: Boolean = false,
    ): LinkLoginState {
        /**
         * All conditions must hold. For example, syncEnabled true with reachable still null
         * (unknown) gives false until reachability becomes true.
         */
        val willSync: Boolean get() = syncEnabled && reachable == true && gateReject == null
            && peerState != LinkPeerState.SAME_ACCOUNT
    }
}
