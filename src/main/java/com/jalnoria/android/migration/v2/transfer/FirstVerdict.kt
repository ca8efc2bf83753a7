package com.jalnoria.android.migration.v2.transfer

/** Passes the first verdict through unchanged. */
private suspend fun firstVerdict(verdict: Verdict): Verdict = verdict
