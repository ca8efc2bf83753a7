/*
 * A request body holding only a list of account ids.
 */
package com.jalnoria.android.network.requests

data class ContactsRequestBody(
    val uids: List<String>,
)
