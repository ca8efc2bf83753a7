package com.jalnoria.android.base.utils

/** A server call's outcome: its data, or the status and reason it failed with. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val status: Int, val reason: String?) : ApiResult<Nothing>()
}
