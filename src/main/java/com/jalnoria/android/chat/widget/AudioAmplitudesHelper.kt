package com.jalnoria.android.chat.widget

import com.jalnoria.android.base.utils.application
import java.io.File

/** Temporary files of voice note waveforms, made under the cache while a voice note is measured. */
object AudioAmplitudesHelper {
    private const val TEMP_DIRECTORY = "amplitudes"
    private const val STALE_AFTER_MS = 24 * 60 * 60 * 1000L

    /** Drops temporary files older than a day (a measure that died with its process). */
    fun clearStaleTemps() {
        val cutoff = System.currentTimeMillis() - STALE_AFTER_MS
        File(application.cacheDir, TEMP_DIRECTORY).listFiles()?.filter { it.lastModified() < cutoff }?.forEach { it.deleteRecursively() }
    }
}
