/*
 * Pairs a Status with optional data of type T and an optional NetworkException; of the companion
 * factories, only error() sets the exception, and each lets data default to null.
 */
package com.jalnoria.android.network.viewmodel

import com.jalnoria.android.network.NetworkException

data class Resource<T>(
    val status: Status,
    val data: T?,
    val exception: NetworkException?
) {
    companion object {
        fun <T> success(data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * Unlike the other factories, the exception here is required.
         */
        fun <T> error(exception: NetworkException, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, exception)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
