/*
 * Suspends the caller until the given job finishes, whether normally, by failure or by
 * cancellation.
 */
package com.jalnoria.android.base.storage.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun CoroutineScope.waitForJob(job: Job) = job.join()
