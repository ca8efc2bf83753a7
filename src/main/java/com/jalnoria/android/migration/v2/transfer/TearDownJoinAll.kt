package com.jalnoria.android.migration.v2.transfer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

/**
 * Teardown body that waits for all role jobs to finish.
 */
internal class TearDownJoinAll(
    private val roles: List<Job>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This suspends until every role job completes or is cancelled. An empty list returns at
        // once.
        roles.joinAll()
    }
}
