package com.jalnoria.android.chat.jobmanager

import android.app.job.JobInfo

/** A condition a job waits for before it runs (its name is stored with the job). */
interface Constraint {
    fun isMet(): Boolean

    /** Adds the condition to the OS job that wakes the manager when it may hold. */
    fun applyToJobInfo(builder: JobInfo.Builder)

    /** Part of the OS job id, so jobs waiting for different conditions stay pending side by side. */
    val jobSchedulerKeyPart: String?
}
