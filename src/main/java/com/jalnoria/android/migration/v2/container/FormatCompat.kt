package com.jalnoria.android.migration.v2.container

/**
 * Container-format version compatibility — strict major matching.
 */
object FormatCompat {
    /** Format version supported by the current build. */
    const val SUPPORTED_FORMAT_VERSION = "1.0"

    /**
     * Returns true iff [manifestFormatVersion]'s major component matches [SUPPORTED_FORMAT_VERSION].
     * Returns false for parse errors or a major-version mismatch.
     */
    fun isCompatible(manifestFormatVersion: String): Boolean {
        val localMajor = majorOf(SUPPORTED_FORMAT_VERSION) ?: return false
        // An unparseable version is rejected here and also returns false from
        // isNewerThanSupported.
        val archiveMajor = majorOf(manifestFormatVersion) ?: return false
        return archiveMajor == localMajor
    }

    /** True iff the archive major version is strictly newer than this build's. */
    fun isNewerThanSupported(manifestFormatVersion: String): Boolean {
        val localMajor = majorOf(SUPPORTED_FORMAT_VERSION) ?: return false
        val archiveMajor = majorOf(manifestFormatVersion) ?: return false
        return archiveMajor > localMajor
    }

    /**
     * The major version is the text before the first dot: " 2.5" gives 2, "1" gives 1, and "v1.0"
     * gives null.
     */
    private fun majorOf(version: String): Int? =
        version.substringBefore('.').trim().toIntOrNull()
}
