package com.jalnoria.android.network.responses

/** A short-lived JWT for the account whose permanent credential asked for it. */
data class AuthTokenResponse(
    val token: String?,
)
