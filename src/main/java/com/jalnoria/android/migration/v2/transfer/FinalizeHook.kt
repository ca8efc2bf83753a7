package com.jalnoria.android.migration.v2.transfer

/** Runs the finalize hook, then reports the end marker. */
internal suspend fun finalizeHook(hooks: SendCommitHooks) {
    // If beforeFinalize throws, onEndMarker never runs and the exception propagates.
    hooks.beforeFinalize()
    hooks.onEndMarker()
}
