/*
 * Suspends on the host's loginRepo.setProfile and returns its BaseResponse unchanged.
 */
package com.jalnoria.android

import com.jalnoria.android.network.BaseResponse

suspend fun setUserProfile(host: IndexActivity): BaseResponse<Any> =
    host.loginRepo.setProfile()
