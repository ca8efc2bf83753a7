package com.jalnoria.android.setting.data

/** The account's directory profile: masked contact points, its custom id and who may find it by that id. */
data class GetProfileResponse(
    val emailMasked: String? = null,
    val phoneMasked: String? = null,
    val customUid: String? = null,
    val searchByCustomUid: Int? = null,
    /** A free id the server suggests when the one asked for is taken (status 10301). */
    val recommendUid: String? = null,
)
