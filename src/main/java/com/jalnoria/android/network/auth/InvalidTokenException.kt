package com.jalnoria.android.network.auth

import com.jalnoria.android.network.NetworkException

/**
 * Thrown when a call's token is rejected and cannot be recovered by
 * the single refresh and retry that [withInvalidTokenRetry] performs.
 *
 * It is a [NetworkException] with error code 5.
 */
class InvalidTokenException(tag: String) :
    NetworkException(5, "invalid token: $tag")
