package com.jalnoria.android.migration.v2.transfer.link

import com.jalnoria.android.base.migration.LinkMigrationState
import com.jalnoria.android.p2p.engine.model.QrPayload

/**
 * Pure derivation rules for the sign-in peer-sync panel. The
 * committed state IS the QR payload's capability: `transferKey != null` ⇒ [LinkLoginState.Compound],
 * else the scan-time migrant mode ⇒ [LinkLoginState.Plain] (UNAVAILABLE→"too old" copy).
 */
fun deriveLinkLoginState(payload: QrPayload?, state: LinkMigrationState?): LinkLoginState = when {
    // A non-null transferKey implies a non-null payload, so alias needs no null check; this
    // outranks any migration state.
    payload?.transferKey != null -> LinkLoginState.Compound(alias = payload.alias)
    // Reached when the payload is null or has no transferKey.
    state == LinkMigrationState.UNAVAILABLE -> LinkLoginState.Plain(PlainKind.UNAVAILABLE)
    else -> LinkLoginState.Plain(PlainKind.LEGACY_DESKTOP)
}
