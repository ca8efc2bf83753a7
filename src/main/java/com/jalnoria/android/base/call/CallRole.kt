/*
 * Whether this side placed the call or received it.
 */
package com.jalnoria.android.base.call

enum class CallRole {
    CALLER,
    CALLEE,
}
