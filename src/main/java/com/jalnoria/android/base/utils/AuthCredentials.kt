package com.jalnoria.android.base.utils

/** An account's user name and password, as sent in an Authorization header. */
data class AuthCredentials(val username: String, val password: String) {
    fun asBasic(): String = "Basic " + Base64.encodeBytes("$username:$password".toByteArray())
}
