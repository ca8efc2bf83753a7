/*
 * A contact shared in a message: its name parts and phones, each defaulting to null or an empty
 * list.
 */
package com.jalnoria.android.migration.v2.model

data class NeutralSharedContact(
    val givenName: String? = null,
    val familyName: String? = null,
    val namePrefix: String? = null,
    val nameSuffix: String? = null,
    val middleName: String? = null,
    val displayName: String? = null,
    val phones: List<NeutralSharedContactPhone> = emptyList(),
)
