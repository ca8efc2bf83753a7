/*
 * Runs a fixed series of file cleanup and legacy migration steps in sequence inside a suspending
 * call; no step catches errors here, so an exception from any step propagates and skips the steps
 * after it.
 */
package com.jalnoria.android

import com.jalnoria.android.base.utils.FileUtil
import com.jalnoria.android.chat.media.LegacyPlaintextAttachmentMigration
import com.jalnoria.android.chat.media.LegacyPlaintextAvatarCleanup
import com.jalnoria.android.chat.widget.AudioAmplitudesHelper

suspend fun runFileCleanupTask() {
    // Disk scan and cleanup tasks, run one after another.
    FileUtil.clearDraftAttachmentsDirectory()
    FileUtil.deleteMessageAttachmentEmptyDirectories()
    LegacyPlaintextAttachmentMigration.runIfNeeded()
    LegacyPlaintextAttachmentMigration.purgeRedundantPlaintextIfNeeded()
    AudioAmplitudesHelper.clearStaleTemps()
    LegacyPlaintextAvatarCleanup.runIfNeeded()
}
