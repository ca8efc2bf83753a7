package com.jalnoria.android.chat.jobmanager

/** Wakes the job manager from outside the process once [delay] has passed and the constraints hold. */
interface Scheduler {
    fun schedule(delay: Long, constraints: List<Constraint>)

    /** Cancels the pending wake-ups of this scheduler whose ids are not in [keep]. */
    fun cancelAllExcept(keep: Set<Int>)
}
