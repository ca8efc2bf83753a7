package com.jalnoria.android.p2p.android.client

/**
 * The server / peer rejected the prepare, carrying the [reason] token
 * (see [PrepareUploadReasons]). The caller maps [reason] to a message.
 */
class PrepareUploadRejectedException(val reason: String) :
    Exception("prepare-upload rejected: $reason")
