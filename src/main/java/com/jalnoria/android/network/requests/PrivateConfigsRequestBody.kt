/*
 * Nested in ProfileRequestBody; a null globalNotification leaves that setting unchanged.
 */
package com.jalnoria.android.network.requests

data class PrivateConfigsRequestBody(
    val globalNotification: Int? = null,
)
