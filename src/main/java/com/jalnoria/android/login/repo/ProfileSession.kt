/*
 * Pins the account id and authorization that a profile load or save started under.
 */
package com.jalnoria.android.login.repo

class ProfileSession(
    val accountId: String,
    internal val authorization: String?
)
