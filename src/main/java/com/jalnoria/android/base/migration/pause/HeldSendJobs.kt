/*
 * Declares a single suspending operation that drops all held send jobs, taking a reason and a
 * nullable login.
 */
package com.jalnoria.android.base.migration.pause

interface HeldSendJobs {
    suspend fun dropAll(reason: String, keepLogin: String?)
}
