package com.jalnoria.android.login.data

/**
 * The server's answer to a verified email or phone code: the account it belongs to (a new one
 * when [newAccount]), the one-time [verificationCode] that authorizes signing this device in,
 * and, for an account already signed in elsewhere, the [renewToken] that carries it over.
 */
data class EmailVerifyData(
    val account: String = "",
    val verificationCode: String = "",
    val newAccount: Boolean = false,
    val renewToken: String? = null,
)
