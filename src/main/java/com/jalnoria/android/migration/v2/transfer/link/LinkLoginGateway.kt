/*
 * Suspending operations the link-login flow calls for a scanned QR target: resolve it, precheck
 * the peer, report link intent with or without sync, link a device key, and estimate the export.
 */
package com.jalnoria.android.migration.v2.transfer.link

import com.jalnoria.android.migration.v2.export.ExportEstimate
import com.jalnoria.android.p2p.android.client.EndpointRace
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.QrPayload

/** Operations backing the link-login flow. */
interface LinkLoginGateway {
    /**
     * The default implementation delegates to EndpointRace.resolve, and implementers may override
     * it.
     */
    suspend fun resolve(target: QrPayload): QrPayload? = EndpointRace.resolve(target)
    suspend fun precheck(target: QrPayload): LinkPeerState
    suspend fun linkIntent(target: QrPayload, sync: Boolean): LinkPeerState?
    suspend fun link(ephemeralId: String, publicKey: String): Result<Unit>
    suspend fun estimate(): ExportEstimate
}
