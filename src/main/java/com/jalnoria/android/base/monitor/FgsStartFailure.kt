/*
 * Kinds of foreground-service start failure; terminal ones also feed the daily fgs_fail counter.
 */
package com.jalnoria.android.base.monitor

enum class FgsStartFailure(val terminal: Boolean) {
    DIRECT_NOT_ALLOWED(false),
    DIRECT_SECURITY(false),
    DIRECT_OTHER(false),
    RETRY_FAILED(true),
    STARTFG_REFUSED(true),
    NO_CHANNEL(true),
}
