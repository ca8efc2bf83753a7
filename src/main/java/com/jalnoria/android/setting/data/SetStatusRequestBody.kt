package com.jalnoria.android.setting.data

/** Body of PUT v3/directory/profile; a null field is left unchanged by the server. */
data class SetStatusRequestBody(
    val onlySearchPhone: Int? = null,
    val onlySearchEmail: Int? = null,
    val onlySearchCustomUid: Int? = null,
    val customUid: String? = null,
)
