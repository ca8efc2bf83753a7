package com.jalnoria.android.migration.v2.handoff

import android.os.StatFs
import com.jalnoria.android.migration.v2.export.ExportEstimate
import java.io.File
import kotlin.ranges.coerceAtLeast

/**
 * Pure space math for the handoff path: does the package fit in the available space?
 *
 * The required size always carries a margin on top of the estimated package size.
 */
object HandoffSpaceCheck {

    /** Headroom kept free on top of the package itself (filesystem overhead + safety). */
    const val MARGIN_BYTES: Long = 256L * 1024 * 1024

    /**
     * @param requiredBytes what the package needs, including [MARGIN_BYTES]
     */
    data class Verdict(val requiredBytes: Long, val availableBytes: Long) {
        /**
         * Exactly equal counts as enough, since the margin already covers the headroom.
         */
        val sufficient: Boolean get() = availableBytes >= requiredBytes
        /**
         * Clamped at zero, so surplus space never shows as a negative shortfall. Example: a 1 GiB
         * package needs 1.25 GiB; with 1 GiB free the shortfall is 256 MiB.
         */
        val shortfallBytes: Long get() = (requiredBytes - availableBytes).coerceAtLeast(0L)
    }

    /** Checks against the free space on the volume holding [filesDir]. */
    fun evaluate(filesDir: File, estimate: ExportEstimate, includeAttachments: Boolean): Verdict =
        evaluate(estimate, includeAttachments, StatFs(filesDir.absolutePath).availableBytes)

    /** Testable core. */
    fun evaluate(estimate: ExportEstimate, includeAttachments: Boolean, availableBytes: Long): Verdict {
        // Without attachments only the smaller estimate is checked; the margin is added either
        // way.
        val packageBytes = if (includeAttachments) estimate.totalBytes else estimate.withoutAttachmentsBytes
        return Verdict(packageBytes + MARGIN_BYTES, availableBytes)
    }
}
