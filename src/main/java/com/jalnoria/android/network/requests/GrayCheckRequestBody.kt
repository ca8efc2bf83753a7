/*
 * Holds a nullable list of source strings; null must be passed explicitly.
 */
package com.jalnoria.android.network.requests

data class GrayCheckRequestBody(
    val sources:List<String>?
)
