package com.jalnoria.android.base.utils.pane

import android.app.Activity
import android.content.Intent

/**
 * Lets a hosted [DetailShellActivity] chain close several entries at once:
 * a shell finishing with [RESULT_POP_MORE] asks its hosting shell to finish
 * too, carrying the remaining count in [EXTRA_REMAINING].
 */
object DetailShellPop {
    const val EXTRA_REQUEST_ID: String = "detail_shell_request_id"
    const val EXTRA_SUBJECT_ID: String = "detail_shell_subject_id"
    const val EXTRA_REMAINING: String = "detail_shell_remaining"
    /** Result code asking the hosting shell to pop further entries. */
    const val RESULT_POP_MORE: Int = 0x504F50

    /**
     * Equality covers both id and subject, so a result matches only when both agree.
     */
    internal data class Request(val id: String, val subjectId: String?) {
        fun writeTo(intent: Intent): Intent = intent
            .putExtra(EXTRA_REQUEST_ID, id)
            .putExtra(EXTRA_SUBJECT_ID, subjectId)
    }

    internal fun request(intent: Intent?): Request? {
        val id = intent?.getStringExtra(EXTRA_REQUEST_ID)?.takeIf { it.isNotBlank() }
            ?: return null
        // The subject extra must be present, though its value may be null, for the intent to count
        // as a request.
        if (!intent.hasExtra(EXTRA_SUBJECT_ID)) return null
        return Request(id, intent.getStringExtra(EXTRA_SUBJECT_ID))
    }

    /**
     * Finishes [activity] and, when more than one entry is to be closed and the
     * activity is a hosted shell, asks its host to close the rest. Returns false
     * for a non-positive [count].
     */
    fun finish(activity: Activity, count: Int): Boolean {
        if (count <= 0) return false
        val request = (activity as? DetailShellActivity)?.inheritedShellRequest
        // With count 1, or without a host request, only this activity finishes and its existing
        // result stands.
        if (request != null && count > 1) {
            activity.setResult(
                RESULT_POP_MORE,
                request.writeTo(Intent().putExtra(EXTRA_REMAINING, count - 1)),
            )
        }
        activity.finish()
        return true
    }

    /**
     * Passes an activity result to [activity] when it is a [DetailShellActivity].
     */
    fun consume(activity: Activity, resultCode: Int, data: Intent?): Boolean {
        // Activities that are not shells never consume results here.
        val shell = activity as? DetailShellActivity ?: return false
        return shell.consumeShellResult(resultCode, data)
    }
}
