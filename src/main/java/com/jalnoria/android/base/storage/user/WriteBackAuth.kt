/*
 * Returns the given auth data unchanged, as a suspend pass-through step.
 */
package com.jalnoria.android.base.storage.user

import com.jalnoria.android.base.storage.schema.UserAuthData

suspend fun writeBackAuth(auth: UserAuthData): UserAuthData = auth
