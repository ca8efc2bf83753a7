/*
 * Pairs a required source string with a required isInGray flag.
 */
package com.jalnoria.android.network.responses

data class GrayConfigData(
    val source: String,
    val isInGray: Boolean
)
