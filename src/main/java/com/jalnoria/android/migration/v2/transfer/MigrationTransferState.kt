package com.jalnoria.android.migration.v2.transfer

/**
 * Whether [this] is a settled state: promoted, sent, failed, cancelled, unknown
 * or committed-unconfirmed. [TransferState.Promoting] is not terminal: the
 * import tail is still in flight.
 *
 * Written as an EXHAUSTIVE `when` on purpose — a new [TransferState] subtype
 * fails to compile here, forcing an explicit terminal/non-terminal decision.
 */
public fun TransferState.isTerminal(): Boolean = when (this) {
    // Idle is non-terminal, so a receiver failure is accepted even before a transfer starts.
    TransferState.Idle,
    TransferState.Starting,
    is TransferState.WaitingForPeer,
    is TransferState.Transferring,
    TransferState.Promoting,
    TransferState.AwaitingVerdict,
    TransferState.VerdictStalled,
    TransferState.AwaitingPeerConfirm,
    is TransferState.AwaitingDesktopConfirm,
    is TransferState.AwaitingDesktopConnect,
    -> false
    TransferState.Promoted,
    TransferState.Sent,
    is TransferState.Failed,
    TransferState.Cancelled,
    TransferState.Unknown,
    TransferState.CommittedUnconfirmed,
    -> true
}

/**
 * Whether a receiver-side failure may settle [this] link: any non-terminal
 * state does, except [TransferState.Promoting], which only accepts a failure
 * that comes from an outcome ([fromOutcome]).
 */
public fun TransferState.acceptsReceiverFailure(fromOutcome: Boolean): Boolean =
    !isTerminal() && (this != TransferState.Promoting || fromOutcome)

/**
 * VerdictStalled still counts as awaiting, because a stalled verdict wait has not settled.
 */
public val TransferState.isAwaitingVerdict: Boolean
    get() = this == TransferState.AwaitingVerdict || this == TransferState.VerdictStalled
