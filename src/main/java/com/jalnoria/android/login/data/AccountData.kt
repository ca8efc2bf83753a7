package com.jalnoria.android.login.data

/** The outcome of a finished sign-in: [newAccount] sends a new user on to set up a profile. */
data class AccountData(val newAccount: Boolean)
