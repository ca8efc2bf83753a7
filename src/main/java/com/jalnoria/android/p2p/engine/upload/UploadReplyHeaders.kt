package com.jalnoria.android.p2p.engine.upload

/** Reads the migration headers of an upload reply (names compared without case). */
object UploadReplyHeaders {
    private const val HANDOFF_INSTALLED = "X-Migration-Handoff-Installed"

    fun handoffInstalled(headers: Map<String, String>): Boolean =
        headers.entries.any { it.key.equals(HANDOFF_INSTALLED, ignoreCase = true) && it.value.trim() == "true" }
}
