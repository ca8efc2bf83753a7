package com.jalnoria.android.network.requests

/** PUT profile: a null field stays unchanged on the server. */
data class ProfileRequestBody(
    val avatar: String? = null,
    val name: String? = null,
    val privateConfigsRequest: PrivateConfigsRequestBody? = null,
)
