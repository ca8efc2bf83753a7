/*
 * Ties a text span, given by start and length, to uid.
 */
package com.jalnoria.android.migration.v2.model

data class NeutralMention(
    val uid: String,
    val start: Int,
    val length: Int,
    val type: Int? = null
)
