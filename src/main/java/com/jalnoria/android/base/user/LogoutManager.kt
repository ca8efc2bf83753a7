package com.jalnoria.android.base.user

/** Signing out, implemented in the settings module. */
interface LogoutManager {
    /** Tells the server, then clears this device's session and data. */
    fun doLogout()

    /** Drops the local session but keeps the stored data. */
    fun doLogoutWithoutRemoveData()

    /** Local sign-out after the account was handed to another device; no server call. */
    fun doMigrationHandoffSignOut()
}
