package com.jalnoria.android.network.responses

data class ContactsResponse(
    val contacts: List<ContactResponse>?,
)

/** One account as the directory answers it. */
data class ContactResponse(
    val number: String,
    val name: String? = null,
    val avatar: String? = null,
    val signature: String? = null,
    val publicConfigs: Map<String, Any>? = null,
)
