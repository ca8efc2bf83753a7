package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.user.UserData
import com.jalnoria.android.base.user.UserManager

/** A [UserManager] whose data lives in the DataStores. */
interface StorageBoundUserManager : UserManager {
    /**
     * Applies [block] only while [account] is the signed-in account and returns once the change is
     * stored. Throws when the account differs, when [block] throws (nothing is applied) or when the
     * write fails.
     */
    suspend fun commitStrict(account: String, block: UserData.(UserData) -> Unit)

    /** Logout: the secure user store back to its defaults and the app state cleared (the migration version stays). */
    suspend fun clearAll()

    /** Logout that keeps data: only the credentials and keys are dropped, the preferences stay. */
    suspend fun clearAuthOnly()

    /** Loads the user data from the stores if not yet loaded; throws when they cannot be read. */
    suspend fun warmUp()
}
