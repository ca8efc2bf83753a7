package com.jalnoria.android.migration.v2.restore

import android.content.Context
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.chat.media.EncryptedAttachmentAccess
import com.jalnoria.android.migration.model.MigrationError
import com.jalnoria.android.migration.model.MigrationException
import com.jalnoria.android.migration.model.RestorePhase
import com.jalnoria.android.migration.v2.container.ArchiveSource
import com.jalnoria.android.migration.v2.container.AttachmentByteTarget
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerTotals
import com.jalnoria.android.migration.v2.container.CountingOutputStream
import com.jalnoria.android.migration.v2.container.FormatCompat
import com.jalnoria.android.migration.v2.container.ProgressReporter
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller
import com.jalnoria.android.migration.v2.importer.NeutralImporter
import com.jalnoria.android.migration.v2.model.NeutralCredential
import com.jalnoria.android.migration.v2.model.NeutralIdentity
import com.jalnoria.android.p2p.engine.session.TransferProgressReporter
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Orchestrates the destination side of the V2 migration: validate the archive (decrypt, format
 * version, account), import it into a staging database, then promote that staging database onto
 * the live database.
 *
 * The live database is only touched by the promote step; a failure before it discards the staging
 * database and its staged attachments via [cleanupOnFailure].
 */
@Singleton
class RestoreOrchestrator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val containerReader: ContainerReader,
    private val migrationImportLauncher: MigrationImportLauncher,
    private val userManager: UserManager,
    private val credentialInstaller: CredentialInstaller,
) {

    /**
     * Null until the first publish of a restore.
     */
    private val _progress = MutableStateFlow<RestoreProgress?>(null)
    val progress: StateFlow<RestoreProgress?> = _progress.asStateFlow()

    /**
     * Restore [source] (a file or a SAF grant — see [ArchiveSource]) into a staged database and
     * promote it onto the live database. Validation failures are returned as
     * [RestoreResult.Rejected]; other failures clean up the intermediate artifacts and rethrow.
     * Runs on IO.
     *
     * @param passphrase the archive passphrase.
     * @param currentVerifyAccount the account entered in the restore flow; it must match the
     *   manifest's source account.
     * @param paths work paths for the staging database and attachments.
     * @param isFreshTarget whether this device is a fresh-install target.
     * @param storageGuard storage check run before the import and before the promote.
     * @param commitTail the post-promote commit steps.
     * @param stagingFactory opens the staging database file.
     */
    suspend fun restore(
        source: ArchiveSource,
        passphrase: String,
        currentVerifyAccount: String,
        paths: RestorePaths = RestorePaths.forContext(context),
        flagStore: RestoreFlagStore = RestoreFlagStore(context),
        promoteStep: PromoteStep = PromoteStep(context),
        stagingFactory: (String) -> StagingDatabase = { StagingDatabase.create(context, it) },
        isFreshTarget: () -> Boolean = { migrationImportLauncher.isFreshInstallTarget() },
        storageGuard: StorageGuard = StorageGuard.forContext(context),
        commitTail: RestoreCommitTail = defaultCommitTail(),
    ): RestoreResult = withContext(Dispatchers.IO) {
        // Best-effort; a failure here does not abort the restore.
        runCatching { flagStore.start(source = sourceLabel(source), passphrase = passphrase) }
            .onFailure { L.w { "[MigrationV2][Restore] flag start failed: ${it.stackTraceToString()}" } }
        publish(RestoreProgressState.VALIDATING, 0)

        val workDir = File(paths.workDirPath).apply { mkdirs() }
        try {
            // A SAF source is copied into the work dir first.
            val containerFile = materialize(source, File(workDir, "incoming-container.bin").absolutePath)

            // A rejection cleans up itself and returns; only thrown failures reach the catch
            // below.
            validate(containerFile, passphrase, currentVerifyAccount)?.let { rejected ->
                cleanupOnFailure(paths, flagStore, workDir)
                return@withContext rejected
            }

            storageGuard.check(RestorePhase.IMPORTING)
            publish(RestoreProgressState.IMPORTING, 5)

            // Set through the importer's sink. It stays null if the archive has no identity
            // record, which the epilogue reports as identityWritten = false.
            var identity: NeutralIdentity? = null
            val staging = importToStaging(
                containerFile, passphrase, paths, stagingFactory, currentVerifyAccount,
                identitySink = { identity = it },
            )

            publish(RestoreProgressState.COMMITTING, 95)
            storageGuard.check(RestorePhase.COMMITTING)
            // The promote step deletes no container file; the work dir, including any copied SAF
            // container, is removed right after by cleanupWork.
            staging.promoteOnto(promoteStep, containerFileToDelete = null)
            cleanupWork(workDir)

            // Runs only after a successful promote. File restores never pass credentials.
            commitTail.run(identity, emptyList(), isFreshTarget())
            // Marked complete only after the commit tail has run.
            flagStore.completePipeline(skipped = promoteStep.skippedSensitive, failed = false)
            publish(RestoreProgressState.FINALIZING, 100)
            L.i { "[MigrationV2][Restore] →completed (promote-published local store)" }
            RestoreResult.Success(
                promoteStep.epilogue(
                    identityWritten = identity != null,
                    failedCount = promoteStep.failedCount,
                )
            )
        } catch (t: Throwable) {
            // Catching Throwable also covers cancellation. Cleanup runs and the exception is
            // rethrown, so cancellation still propagates.
            L.w { "[MigrationV2][Restore] restore failed: ${t.stackTraceToString()}" }
            cleanupOnFailure(paths, flagStore, workDir)
            throw t
        }
    }

    /**
     * Restore a container streamed from [source] (decrypted with [transferKey]) into a staged
     * database and promote it onto the live database. Runs on IO.
     *
     * [credentialHandoff] — when `true`, the credentials received in the stream are handed to the
     * commit tail for installation.
     */
    suspend fun restoreFromStream(
        source: InputStream,
        transferKey: String,
        currentVerifyAccount: String,
        paths: RestorePaths = RestorePaths.forContext(context),
        flagStore: RestoreFlagStore = RestoreFlagStore(context),
        promoteStep: PromoteStep = PromoteStep(context),
        stagingFactory: (String) -> StagingDatabase = { StagingDatabase.create(context, it) },
        isFreshTarget: () -> Boolean = { migrationImportLauncher.isFreshInstallTarget() },
        onProgress: (Float) -> Unit = {},
        credentialHandoff: Boolean = false,
        liveness: TransferProgressReporter = TransferProgressReporter.None,
        livenessSessionId: String = liveness.bodySessionId(),
        storageGuard: StorageGuard = StorageGuard.forContext(context),
        commitTail: RestoreCommitTail = defaultCommitTail(),
    ): RestoreResult = withContext(Dispatchers.IO) {
        // The stream source has no file label or passphrase to record.
        runCatching { flagStore.start() }
            .onFailure { L.w { "[MigrationV2][Restore] flag start failed: ${it.stackTraceToString()}" } }
        L.i { "[MigrationV2][Restore] stream restore started session=$livenessSessionId" }
        publish(RestoreProgressState.VALIDATING, 0)
        try {
            // Checked before the staging database is created; the streaming import re-checks
            // periodically.
            storageGuard.check(RestorePhase.IMPORTING)
            publish(RestoreProgressState.IMPORTING, 5)

            var identity: NeutralIdentity? = null
            val credentials = mutableListOf<NeutralCredential>()
            val staging = importStreamToStaging(
                source, transferKey, paths, stagingFactory, currentVerifyAccount,
                identitySink = { identity = it },
                credentialSink = { credentials += it },
                onProgress = onProgress,
                liveness = liveness,
                storageGuard = storageGuard,
            )

            publish(RestoreProgressState.COMMITTING, 95)
            // Re-checked before the promote, since the import may have used up space.
            storageGuard.check(RestorePhase.COMMITTING)
            staging.promoteOnto(promoteStep, containerFileToDelete = null)

            // Received credentials are only installed for a credential handoff.
            commitTail.run(identity, if (credentialHandoff) credentials else emptyList(), isFreshTarget())
            flagStore.completePipeline(skipped = promoteStep.skippedSensitive, failed = false)
            publish(RestoreProgressState.FINALIZING, 100)
            L.i { "[MigrationV2][Restore] stream→completed (promote-published local store)" }
            RestoreResult.Success(
                promoteStep.epilogue(
                    identityWritten = identity != null,
                    failedCount = promoteStep.failedCount,
                )
            )
        } catch (t: Throwable) {
            L.w { "[MigrationV2][Restore] stream restore failed: ${t.stackTraceToString()}" }
            // The stream restore creates no work dir, so there is none to delete.
            cleanupOnFailure(paths, flagStore, null)
            throw t
        }
    }

    // ──────────────────────────────── phases ─────────────────────────────────

    /**
     * Peek the manifest and check format version and account. Returns the rejection, or `null`
     * when the archive may be restored.
     */
    private suspend fun validate(
        containerFile: File,
        passphrase: String,
        currentVerifyAccount: String,
    ): RestoreResult? {
        val manifest = try {
            containerReader.peekManifest(containerFile, passphrase)
        } catch (e: MigrationException.HmacMismatch) {
            return RestoreResult.Rejected(MigrationError.PassphraseInvalid)
        } catch (e: MigrationException.DecryptionFailed) {
            return RestoreResult.Rejected(MigrationError.FileCorrupted)
        }
        if (!isFormatCompatible(manifest.formatVersion)) {
            L.w { "[MigrationV2][Restore] incompatible formatVersion=${manifest.formatVersion} supported=$SUPPORTED_FORMAT_VERSION" }
            return RestoreResult.Rejected(
                if (FormatCompat.isNewerThanSupported(manifest.formatVersion)) {
                    MigrationError.VersionTooNew
                } else {
                    MigrationError.UnsupportedVersion
                }
            )
        }
        // Trimmed comparison: " abc " matches "abc", but a blank value on either side never
        // matches.
        if (!accountMatches(manifest.sourceAccount, currentVerifyAccount)) {
            L.w { "[MigrationV2][Restore] account mismatch (manifest vs current verify account)" }
            return RestoreResult.Rejected(MigrationError.AccountMismatch)
        }
        L.i { "[MigrationV2][Restore] validation passed formatVersion=${manifest.formatVersion}" }
        return null
    }

    /** Whether this build can restore an archive of [manifestFormatVersion]; see [FormatCompat]. */
    private fun isFormatCompatible(manifestFormatVersion: String): Boolean =
        FormatCompat.isCompatible(manifestFormatVersion)

    /**
     * The current account matches the archive's [manifestAccount]: both present and equal
     * (ignoring surrounding whitespace). A blank side fails.
     */
    private fun accountMatches(manifestAccount: String, currentVerifyAccount: String): Boolean =
        manifestAccount.isNotBlank() &&
            currentVerifyAccount.isNotBlank() &&
            manifestAccount.trim() == currentVerifyAccount.trim()


    /**
     * Decrypt the container from [containerFile] and import it into a fresh **staging** database,
     * writing each attachment's bytes into the staging attachments dir as they arrive. Returns the
     * closed [StagingDatabase] for promotion.
     *
     * If the import throws, the staging database is discarded before the exception is rethrown.
     */
    private suspend fun importToStaging(
        containerFile: File,
        passphrase: String,
        paths: RestorePaths,
        stagingFactory: (String) -> StagingDatabase,
        selfUid: String,
        identitySink: (NeutralIdentity) -> Unit,
    ): StagingDatabase {
        resetAttachmentsStagingDir(paths)
        val staging = stagingFactory(paths.stagingDbPath)
        try {
            val importer = NeutralImporter(staging, selfUid = selfUid, identitySink = identitySink)
            // These counters feed only the completion log line.
            var fileFrames = 0
            var writeFailures = 0
            val target = AttachmentByteTarget { contentRef, byteLength ->
                if (importer.isSkippedBytes(contentRef)) return@AttachmentByteTarget null
                // A zero or negative length frame is recorded as absent so the importer does not
                // reference a missing file.
                if (byteLength <= 0L) {
                    L.w { "[MigrationV2][Restore] empty attachment frame ref=$contentRef — not persisted" }
                    importer.onAttachmentBytesAbsent(contentRef)
                    return@AttachmentByteTarget null
                }
                // Counts every frame that reaches the open attempt, including ones whose open
                // later fails. writeFailures counts those separately.
                fileFrames++
                val output = openStagingAttachment(paths, contentRef, importer.placementFor(contentRef)) {
                    writeFailures++
                    importer.onAttachmentBytesAbsent(contentRef)
                }
                output // null = absent
            }
            containerReader.read(containerFile, passphrase, target, { record -> importer.accept(record) })
            importer.finish()
            // Closed before being returned; promotion works on the closed staging database file.
            staging.close()
            L.i { "[MigrationV2][Restore] import → staging complete attachments=$fileFrames writeFailures=$writeFailures" }
            return staging
        } catch (t: Throwable) {
            // Discard the partial staging database; a cleanup failure must not mask the import error.
            runCatching { staging.discard() }
            throw t
        }
    }

    /**
     * Streaming counterpart of importToStaging. Progress and liveness are driven by the manifest
     * totals, records and attachment bytes. The staging database is discarded if anything throws.
     */
    private suspend fun importStreamToStaging(
        source: InputStream,
        transferKey: String,
        paths: RestorePaths,
        stagingFactory: (String) -> StagingDatabase,
        selfUid: String,
        identitySink: (NeutralIdentity) -> Unit,
        credentialSink: (NeutralCredential) -> Unit,
        onProgress: (Float) -> Unit = {},
        liveness: TransferProgressReporter = TransferProgressReporter.None,
        storageGuard: StorageGuard? = null,
    ): StagingDatabase {
        resetAttachmentsStagingDir(paths)
        val staging = stagingFactory(paths.stagingDbPath)
        try {
            val importer = NeutralImporter(
                staging,
                selfUid = selfUid,
                identitySink = identitySink,
                credentialSink = credentialSink,
                credentialFrameSink = liveness::credentialReceived,
            )
            val progress = ProgressReporter(onProgress)
            var fileFrames = 0
            var writeFailures = 0
            // Records imported so far, driving the periodic storage re-check.
            var recordCount = 0
            val target = AttachmentByteTarget { contentRef, byteLength ->
                if (importer.isSkippedBytes(contentRef)) {
                    // Skipped attachments still count toward progress, otherwise the percentage
                    // would stall below the manifest totals.
                    progress.attachmentBytes(byteLength)
                    liveness.attachmentBytesLanded(byteLength)
                    return@AttachmentByteTarget null
                }
                if (byteLength <= 0L) {
                    L.w { "[MigrationV2][Restore] empty attachment frame ref=$contentRef — not persisted" }
                    importer.onAttachmentBytesAbsent(contentRef)
                    return@AttachmentByteTarget null
                }
                fileFrames++
                val output = openStagingAttachment(paths, contentRef, importer.placementFor(contentRef)) {
                    writeFailures++
                    importer.onAttachmentBytesAbsent(contentRef)
                }
                // The file could not be opened. The bytes are still counted for progress and
                // liveness so the totals from the manifest can reach completion even though
                // nothing is stored.
                if (output == null) {
                    progress.attachmentBytes(byteLength)
                    liveness.attachmentBytesLanded(byteLength)
                    return@AttachmentByteTarget null
                }
                // Progress and liveness advance by the bytes actually written, not by the
                // announced byteLength.
                CountingOutputStream(output) { bytes ->
                    progress.attachmentBytes(bytes)
                    liveness.attachmentBytesLanded(bytes)
                }
            }
            containerReader.readStreaming(
                source,
                transferKey,
                target,
                { manifest ->
                    assertManifestAccountMatch(manifest.sourceAccount, selfUid)
                    progress.start(ContainerTotals.fromManifest(manifest))
                },
                { record ->
                    importer.accept(record)
                    progress.record()
                    recordCount++
                    if (recordCount % STORAGE_CHECK_EVERY_RECORDS == 0) {
                        storageGuard?.check(RestorePhase.IMPORTING)
                    }
                },
            )
            importer.finish()
            staging.close()
            L.i { "[MigrationV2][Restore] stream import → staging complete attachments=$fileFrames writeFailures=$writeFailures" }
            return staging
        } catch (t: Throwable) {
            runCatching { staging.discard() }
            throw t
        }
    }

    /**
     * Throws because it runs inside the reader callback, which can't return a result. The outer
     * catch in restoreFromStream cleans up and rethrows.
     */
    private fun assertManifestAccountMatch(manifestAccount: String, currentVerifyAccount: String) {
        if (!accountMatches(manifestAccount, currentVerifyAccount)) {
            L.w { "[MigrationV2][Restore] streaming account mismatch (manifest vs logging-in account) — reject" }
            throw MigrationException.RestoreFailed("streaming container account does not match the logging-in account")
        }
    }

    /**
     * Resolve [source] to a plain file for [ContainerReader]. A file-backed source is used in place;
     * any other source is streamed into [workPath] first.
     */
    private fun materialize(source: ArchiveSource, workPath: String): File {
        // A file-backed source is read in place and never copied.
        source.asFile()?.let { return it }
        val out = File(workPath)
        // Creates the parent directory in case the work dir is missing.
        out.parentFile?.mkdirs()
        source.openStream().use { input ->
            out.outputStream().use { output -> input.copyTo(output) }
        }
        return out
    }

    /** A display label for the archive source (never a SAF URI). */
    private fun sourceLabel(source: ArchiveSource): String =
        source.asFile()?.name ?: "saf-source"

    private fun stagingAttachmentFile(
        attachmentsStagingDir: String,
        contentRef: String,
        placement: NeutralImporter.AttachmentPlacement?,
    ): File {
        // Without a placement the file sits flat under contentRef. With one it goes in a per-owner
        // subdirectory, which is created here.
        val base = if (placement == null) {
            File(attachmentsStagingDir, safeName(contentRef))
        } else {
            File(File(attachmentsStagingDir, safeName(placement.ownerKey)).also { it.mkdirs() }, safeName(placement.fileName))
        }
        // The returned path is the one EncryptedAttachmentAccess derives from the plain path, not
        // the plain path itself.
        return EncryptedAttachmentAccess.encryptedFile(base.absolutePath)
    }

    /**
     * A path component for the untrusted [name] via [AttachmentFileNaming]; a random component is
     * substituted when the name is unusable.
     */
    private fun safeName(name: String): String {
        // Each substitution draws a fresh UUID, so two unusable names never collide.
        return AttachmentFileNaming.asPathComponent(name) ?: run {
            L.w { "[MigrationV2][Restore] attachment name unusable as a path component, substituted" }
            "attachment-${UUID.randomUUID()}"
        }
    }

    private fun openStagingAttachment(
        paths: RestorePaths,
        contentRef: String,
        placement: NeutralImporter.AttachmentPlacement?,
        onFailure: () -> Unit,
    ): OutputStream? {
        val file = stagingAttachmentFile(paths.attachmentsStagingDir, contentRef, placement)
        // An open failure is reported through onFailure and yields null, which the caller treats
        // as an absent attachment.
        val raw = try {
            file.outputStream()
        } catch (e: IOException) {
            L.w { "[MigrationV2][Restore] attachment open failed ref=$contentRef: ${e.javaClass.simpleName}: ${e.message}" }
            onFailure()
            return null
        }
        // Isolate write faults so a failed attachment write does not abort the whole restore;
        // [onFailure] reports it.
        return FaultIsolatingOutputStream(file, raw, onFailure)
    }

    private fun publish(stage: String, percent: Int) {
        // Replaces the whole value; collectors see only the latest stage and percent.
        _progress.update { RestoreProgress(stage, percent) }
    }

    /** Best-effort delete of the [work] directory and its contents; errors are swallowed. */
    private fun cleanupWork(work: File?) {
        runCatching { work?.deleteRecursively() }
    }

    /**
     * Wipes attachments left over from an earlier run so they cannot mix into this staging set. A
     * failed wipe is only logged and the directory is still created.
     */
    private fun resetAttachmentsStagingDir(paths: RestorePaths) {
        val dir = File(paths.attachmentsStagingDir)
        runCatching { if (dir.exists()) dir.deleteRecursively() }
            .onFailure { L.w { "[MigrationV2][Restore] staging attachment dir wipe failed: ${it.stackTraceToString()}" } }
        dir.mkdirs()
        // Also sweep the legacy default location if it differs.
        val legacy = File(File(context.filesDir, "migration_restore_work"), "attachments")
        // The legacy location is swept only when it is not the current staging dir; errors are
        // ignored.
        if (legacy != dir) runCatching { if (legacy.exists()) legacy.deleteRecursively() }
    }

    /**
     * Drop a failed restore's intermediate artifacts: the staging database files, the staged
     * attachments, the flag and the work dir. When the failure happened after the commit boundary
     * (a promote marker exists or the flag is already signing in / completed), everything is kept
     * for recovery. Secondary failures are logged, never thrown.
     */
    private fun cleanupOnFailure(paths: RestorePaths, flagStore: RestoreFlagStore, work: File?) {
        runCatching {
            // Past the commit boundary (a promote marker exists, or the flag already reads
            // SIGNING_IN or COMPLETED), the live database may already carry promoted data, so
            // staging, flag and marker are kept for recovery instead of being deleted.
            if (PromoteMarkerStore(context).exists() || flagStore.currentPhase().let {
                    it == RestorePhase.SIGNING_IN || it == RestorePhase.COMPLETED
                }
            ) {
                L.w {
                    "[MigrationV2][Restore] failure after the commit boundary — keeping staging, flag and marker for recovery"
                }
                return@runCatching
            }
            runCatching { StagingDatabase.deleteStagingArtifacts(paths.stagingDbPath) }
            runCatching { File(paths.attachmentsStagingDir).deleteRecursively() }
            flagStore.clear()
            cleanupWork(work)
        }.onFailure { e ->
            L.w { "[MigrationV2][Restore] cleanupOnFailure secondary failure (original error preserved): ${e.stackTraceToString()}" }
        }
    }

    /** The production [RestoreCommitTail]. */
    private fun defaultCommitTail(): RestoreCommitTail = RestoreCommitTail(
        context = context,
        userManager = userManager,
        credentialInstaller = credentialInstaller,
        ::publish,
        ::cleanupWork,
    )

    companion object {
        const val STORAGE_CHECK_EVERY_RECORDS = 2000
        // Only logged; compatibility itself is decided by FormatCompat.
        const val SUPPORTED_FORMAT_VERSION = "1.0"
    }
}
