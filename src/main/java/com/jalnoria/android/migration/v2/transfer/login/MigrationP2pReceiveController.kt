package com.jalnoria.android.migration.v2.transfer.login

/**
 * Reason value for the no-LAN case; match against this constant rather than a copied literal.
 */
const val NO_LAN_REASON = "no-lan"
