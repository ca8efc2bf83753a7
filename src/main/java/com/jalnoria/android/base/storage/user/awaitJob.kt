package com.jalnoria.android.base.storage.user

import kotlinx.coroutines.Job

/**
 * 等单个 job 完成的 suspend 入口，是 `Job.join()` 的薄包装。
 */
internal suspend fun awaitJob(job: Job) {
    // Returns on completion, failure or cancellation; the job's exception is not rethrown.
    job.join()
}
