package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

// Takes the new auth data but keeps the stored migration flag.
suspend fun mergeNewAuth(
    newAuth: UserAuthData,
    data: UserAuthData,
): UserAuthData = newAuth.copy(migrationV1Completed = data.migrationV1Completed)
