/*
 * The answer to a contact request; both the request id and the status may be absent.
 */
package com.jalnoria.android.network.responses

data class AddContactorResponse(
    val requestId: String? = null,
    val status: Int? = null,
)
