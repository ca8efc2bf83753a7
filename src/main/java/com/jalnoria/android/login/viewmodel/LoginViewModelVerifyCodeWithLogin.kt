/*
 * Runs a caller-supplied code-verification request and reports through the given LiveData. On a
 * zero status it publishes the data and hands it to the next login step. A non-zero status or any
 * exception is routed to failCodeVerify.
 */
package com.jalnoria.android.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnoria.android.login.data.EmailVerifyData
import com.jalnoria.android.network.BaseResponse
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.viewmodel.Resource

internal suspend fun LoginViewModel.runVerifyCodeWithLogin(
    verify: suspend () -> BaseResponse<EmailVerifyData>,
    mLiveData: MutableLiveData<Resource<EmailVerifyData>>,
    email: String,
    phone: String,
) {
    try {
        val resp = verify()
        if (resp.status != 0) {
            failCodeVerify(mLiveData, NetworkException(message = resp.reason ?: ""))
            return
        }
        // The value is set directly rather than posted, so this must run on the main thread.
        mLiveData.value = Resource.success(resp.data)
        // Route the verified code to the next login step.
        routeVerifiedCode(resp.data, email, phone, mLiveData)
    } catch (e: Exception) {
        // Exceptions from routeVerifiedCode also land here, so a failure can follow a success
        // already set.
        failCodeVerify(mLiveData, NetworkException(message = e.message ?: ""))
    }
}
