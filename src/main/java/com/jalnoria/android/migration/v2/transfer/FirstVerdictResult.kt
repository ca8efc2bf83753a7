package com.jalnoria.android.migration.v2.transfer

/** Passes the first result through unchanged. */
private suspend fun firstVerdictResult(result: Result<Verdict>): Result<Verdict> = result
