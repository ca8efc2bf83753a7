package com.jalnoria.android.migration.v2.transfer

import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import java.io.EOFException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Reduces blob failures to a dedicated reason, a migration failure code, or
 * (for any other error) the exception message or its class name.
 */
fun failureReason(e: Throwable): String = when {
    // Checked before the MigrationException branch, so an unreachable-peer error always reports
    // "peer-unreachable" rather than a code, message or class name.
    e.isPeerUnreachable() -> "peer-unreachable"
    e is MigrationException -> "failed: ${MigrationError.from(e).code}"
    else -> e.message ?: e.javaClass.simpleName
}

/**
 * Receiver-side settlement reason for a link break: when the cause is an
 * unreachable peer, [ReceiverFailureArbiter.DROPPED_LINK] instead of [detail].
 */
fun receiverFailureReason(detail: String, cause: Throwable?): String =
    when {
        // A null cause always keeps [detail]; only an unreachable-peer cause is replaced by the
        // dropped-link reason.
        cause != null && cause.isPeerUnreachable() -> ReceiverFailureArbiter.DROPPED_LINK
        else -> detail
    }

/**
 * Moves the receiver from "body fully received" to the import tail. Only a
 * `RECEIVER Transferring` state is promoted, so a late or duplicate call can't
 * clobber any other state.
 */
fun publishPromoting() {
    // The state is read once, so the role check and the update below act on the same snapshot.
    val s = MigrationTransferStateHolder.state.value
    // A SENDER in Transferring, or a receiver in any other state, is left unchanged.
    if (s is TransferState.Transferring && s.role == TransferState.Role.RECEIVER) {
        L.i { "[MigrationV2][P2P][FGS] receive body complete → Promoting (import tail + promote)" }
        // Promoting is non-terminal, but after this a receiver failure settles the link only when
        // it comes from an outcome.
        MigrationTransferStateHolder.update(TransferState.Promoting)
    }
}

/** True once the receive body has completed and the import tail is running. */
fun isPromoting(): Boolean =
    MigrationTransferStateHolder.state.value == TransferState.Promoting

/**
 * Whether a SENDER completion callback is still live: only our active SENDER
 * transfer or the peer-confirm wait accept it; everything else is stale.
 */
fun TransferState.acceptsSenderCallback(): Boolean =
    (this is TransferState.Transferring && role == TransferState.Role.SENDER) ||
        this == TransferState.AwaitingPeerConfirm

/**
 * Whether [this] means the peer could not be reached: socket, timeout, host,
 * protocol and EOF errors, or a TLS-layer break of the link.
 */
fun Throwable.isPeerUnreachable(): Boolean = when (this) {
    is SocketException,
    is SocketTimeoutException,
    is UnknownHostException,
    is ProtocolException,
    is EOFException -> true
    else -> isTlsLinkFailure()
}

/**
 * A TLS error that broke the link. Handshake and peer-verification failures are
 * excluded: those are real pairing failures, not an unreachable peer.
 */
private fun Throwable.isTlsLinkFailure(): Boolean =
    this is SSLException && this !is SSLHandshakeException && this !is SSLPeerUnverifiedException
