package com.jalnoria.android.base.user

/** The signed-in user's data and its changes. */
interface UserManager : UserDataProvider {
    /**
     * Runs [block] on the user data and stores what it changed. With [flush] the write completes
     * before this returns; otherwise it is written in the background.
     */
    fun update(flush: Boolean = false, block: UserData.(UserData) -> Unit)
}
