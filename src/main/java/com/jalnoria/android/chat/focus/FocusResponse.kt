package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

/**
 * Read by Gson. Since every parameter has a default, absent fields stay false, 0L or null.
 */
data class FocusResponse(
    @SerializedName("featureEnabled") val featureEnabled: Boolean = false,
    @SerializedName("serverTime") val serverTime: Long = 0L,
    @SerializedName("focus") val focus: FocusSnapshot? = null,
)
