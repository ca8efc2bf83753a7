/*
 * Lets response code use the requests package's MuteStatus enum under the same name.
 */
package com.jalnoria.android.network.responses

typealias MuteStatus = com.jalnoria.android.network.requests.MuteStatus
