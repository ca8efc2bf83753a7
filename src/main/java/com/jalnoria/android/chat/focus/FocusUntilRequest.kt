/*
 * Wraps a nullable duration as the JSON field "duration" of a request.
 */
package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

data class FocusUntilRequest(
    @SerializedName("duration") val duration: Int?,
)
