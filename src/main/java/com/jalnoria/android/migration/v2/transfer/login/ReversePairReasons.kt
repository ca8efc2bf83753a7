package com.jalnoria.android.migration.v2.transfer.login

import com.jalnoria.android.migration.v2.transfer.failureReason
import com.jalnoria.android.p2p.android.client.PrepareUploadRejectedException

/**
 * Reason for a reverse-pair failure: a [PrepareUploadRejectedException] carries its own
 * reason code; any other failure falls back to [failureReason].
 */
internal object ReversePairReasons {
    /**
     * A rejection's own reason code takes precedence, so failureReason only covers other failures.
     */
    fun of(e: Throwable): String =
        if (e is PrepareUploadRejectedException) e.reason else failureReason(e)
}
