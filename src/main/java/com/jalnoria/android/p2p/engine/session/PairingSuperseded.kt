package com.jalnoria.android.p2p.engine.session

/**
 * Thrown to the waiter of a registration that has been superseded by a newer registration or removed
 * (e.g. by [PairingSessionRegistry.invalidate]).
 */
class PairingSuperseded : IllegalStateException("pairing generation superseded")
