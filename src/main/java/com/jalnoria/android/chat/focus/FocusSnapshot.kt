/*
 * Holds one group focus state that Gson maps from JSON: an enabled flag, group ids, an optional
 * end time, several flags about others, a reason code and a version.
 */
package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor.
 */
data class FocusSnapshot(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("groupIds") val groupIds: List<String> = emptyList(),
    @SerializedName("until") val until: Long? = null,
    @SerializedName("othersAllowMentionMe") val othersAllowMentionMe: Boolean = true,
    @SerializedName("othersAllowMentionAll") val othersAllowMentionAll: Boolean = false,
    @SerializedName("othersAllowGroupCall") val othersAllowGroupCall: Boolean = false,
    @SerializedName("foldOthers") val foldOthers: Boolean = true,
    @SerializedName("invalidReason") val invalidReason: Int? = null,
    @SerializedName("version") val version: Int = 0,
)
