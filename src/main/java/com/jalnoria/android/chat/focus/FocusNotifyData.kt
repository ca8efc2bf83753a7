package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

/** Business payload of a focus push: an optional trigger and an optional focus snapshot. */
data class FocusNotifyData(
    @SerializedName("trigger") val trigger: String? = null,
    @SerializedName("focus") val focus: FocusSnapshot? = null,
)
