package com.jalnoria.android.call.ui.layout

import com.jalnoria.android.call.layout.Size

/**
 * Decides which layout reports reach the callback. While in PiP, reports only record the PiP
 * window size; afterwards a report of that same size is dropped, as is a report equal to the last
 * one forwarded.
 */
internal class CallLayoutReportGate {
    private var last: CallLayoutWindowReport? = null
    private var pipWindow: Size? = null

    /** Whether [report] is forwarded to the callback. */
    fun admit(inPip: Boolean, report: CallLayoutWindowReport): Boolean {
        if (inPip) {
            pipWindow = report.size
            return false
        }
        // Reports still sized like the PiP window stay suppressed until a different size arrives.
        if (pipWindow == report.size) return false
        // A report of a different size ends the PiP suppression.
        pipWindow = null
        // last changes only when a report is forwarded, so reports made during PiP never replace
        // it.
        if (report == last) return false
        last = report
        return true
    }
}
