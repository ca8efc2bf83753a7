/*
 * Request body of four nullable Boolean flags, each sent under a JSON key equal to its property
 * name; every flag defaults to null.
 */
package com.jalnoria.android.chat.focus

import com.google.gson.annotations.SerializedName

data class FocusOptionsRequest(
    @SerializedName("othersAllowMentionMe") val othersAllowMentionMe: Boolean? = null,
    @SerializedName("othersAllowMentionAll") val othersAllowMentionAll: Boolean? = null,
    @SerializedName("othersAllowGroupCall") val othersAllowGroupCall: Boolean? = null,
    @SerializedName("foldOthers") val foldOthers: Boolean? = null,
)
