package com.jalnoria.android.network

/**
 * The envelope every chat server endpoint answers with: status 0 is success, any other value is a
 * server-side error code with an optional reason.
 */
data class BaseResponse<T>(
    val ver: Int = 1,
    val status: Int = 0,
    val reason: String? = null,
    val data: T? = null,
) {
    val isSuccess: Boolean get() = status == 0
}
