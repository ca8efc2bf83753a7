/*
 * Defines a suspending task run against stored jobs, with NONE doing nothing.
 */
package com.jalnoria.android.chat.jobmanager

fun interface JobStartupTask {
    suspend fun run(jobs: StoredJobs)

    companion object {
        val NONE = JobStartupTask { }
    }
}
