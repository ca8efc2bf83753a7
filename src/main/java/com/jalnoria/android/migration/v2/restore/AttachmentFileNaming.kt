package com.jalnoria.android.migration.v2.restore

import com.jalnoria.android.base.log.lumberjack.L

/**
 * Decides whether an attachment `fileName` is usable as a single path component, and produces the
 * usable form by substituting each unusable char with `_`.
 */
object AttachmentFileNaming {

    /** The chars that break a single path component or are invalid in Windows filenames. */
    private fun isUnusable(c: Char): Boolean =
        c == '/' || c == '\\' || c == '\u0000' || c in ":*?\"<>|"

    /** True when [raw] is already a usable single path component with no substitution. */
    fun isUsable(raw: String): Boolean = asPathComponentQuietly(raw) == raw

    /**
     * The usable single-component form of [raw], or null when nothing is salvageable (a blank name,
     * or one that collapses to `.` / `..` after trimming). Substitutions warn; the name itself is
     * never logged.
     */
    fun asPathComponent(raw: String): String? {
        // isUsable runs this same check without logging, so the two agree on what counts as
        // usable.
        val sanitized = asPathComponentQuietly(raw) ?: return null
        // Any difference from raw triggers the warning, including leading or trailing whitespace
        // removed by trimming.
        if (sanitized != raw) {
            L.w { "[MigrationV2][Restore] attachment name had unusable characters, substituted" }
        }
        return sanitized
    }

    private fun asPathComponentQuietly(raw: String): String? {
        if (raw.isBlank()) return null
        // Substitution runs before trimming, so "a/b:c" becomes "a_b_c" and " x " becomes "x".
        val component = raw.map { if (isUnusable(it)) '_' else it }.joinToString("").trim()
        // This is checked after trimming, so " .. " is rejected like "..".
        if (component.isBlank() || component == "." || component == "..") return null
        return component
    }
}
