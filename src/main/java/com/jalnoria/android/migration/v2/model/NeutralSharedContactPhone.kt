/*
 * One phone of a shared contact; type defaults to zero, others null.
 */
package com.jalnoria.android.migration.v2.model

data class NeutralSharedContactPhone(
    val value: String? = null,
    val type: Int = 0,
    val label: String? = null,
)
