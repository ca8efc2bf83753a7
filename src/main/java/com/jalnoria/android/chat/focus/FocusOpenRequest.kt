/*
 * Gson-mapped payload of group ids and an optional duration.
 */
package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

data class FocusOpenRequest(
    @SerializedName("gids") val gids: List<String>,
    @SerializedName("duration") val duration: Int?,
)
