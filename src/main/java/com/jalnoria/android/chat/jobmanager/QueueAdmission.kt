package com.jalnoria.android.chat.jobmanager

/** What became of a job handed to the [JobManager]. */
sealed interface QueueAdmission {
    /** Stored: it runs, across restarts, until it ends. */
    data object Persisted : QueueAdmission

    /** Not stored (e.g. the storage write failed): nothing runs; the caller may hand it in again. */
    data class Refused(val reason: String) : QueueAdmission
}
