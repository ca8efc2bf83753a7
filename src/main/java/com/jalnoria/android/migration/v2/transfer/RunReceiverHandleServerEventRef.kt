/*
 * Adapts ReceiverRoleEvents.onServerEvent into a (ReceiverHttpServer.ServerEvent) -> Unit callback
 * for the receiver HTTP server.
 */
package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.p2p.android.server.ReceiverHttpServer

/**
 * Forwards receiver HTTP server events to [ReceiverRoleEvents.onServerEvent].
 */
internal class RunReceiverHandleServerEventRef(
    private val receiver: ReceiverRoleEvents,
) : (ReceiverHttpServer.ServerEvent) -> Unit {
    /**
     * Each event is forwarded as it is, with no filtering.
     */
    override fun invoke(event: ReceiverHttpServer.ServerEvent) {
        receiver.onServerEvent(event)
    }
}
