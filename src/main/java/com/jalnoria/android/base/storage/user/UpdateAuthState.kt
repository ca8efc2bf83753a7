package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

// Takes the updated auth data but keeps the stored migration flag.
suspend fun updateAuthState(
    updated: UserAuthData,
    data: UserAuthData,
): UserAuthData = updated.copy(migrationV1Completed = data.migrationV1Completed)
