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
import kotlin.jvm.internal.Ref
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
    internal val _progress = MutableStateFlow<RestoreProgress?>(null)
    val progress: StateFlow<RestoreProgress?> = _progress.asStateFlow()

    /**
     * Restore [source] (a file or a SAF grant — see [ArchiveSource]) into a staged database and
     * promote it onto the live database ([RestoreFromArchiveStage]). Validation failures are
     * returned as [RestoreResult.Rejected], other failures as [RestoreResult.Failed] after cleanup.
     * Runs on IO.
     */
    suspend fun restore(
        source: ArchiveSource,
        passphrase: String,
        currentVerifyAccount: String?,
        paths: RestorePaths = RestorePaths.forContext(context),
        flagStore: RestoreFlagStore = RestoreFlagStore(context),
        promoteStep: PromoteStep = PromoteStep(context),
        stagingFactory: (String) -> StagingDatabase = { StagingDatabase.create(context, it) },
        isFreshTarget: () -> Boolean = { migrationImportLauncher.isFreshInstallTarget() },
        storageGuard: StorageGuard = StorageGuard.forContext(context),
        commitTail: RestoreCommitTail = defaultCommitTail(),
    ): RestoreResult = withContext(Dispatchers.IO) {
        RestoreFromArchiveStage(
            this@RestoreOrchestrator, paths, source, passphrase, currentVerifyAccount, isFreshTarget,
            flagStore, stagingFactory, storageGuard, commitTail, promoteStep,
        ).invoke(this)
    }

    /**
     * Restore a container streamed from [input] (decrypted with [transferKey]) into a staged
     * database and promote it onto the live database ([restoreFromStreamStage]). Runs on IO.
     *
     * [skipServerInvalidate] — set for a credential handoff: the credential received in the stream
     * is installed by the commit tail instead of signing in against the server.
     */
    suspend fun restoreFromStream(
        input: InputStream,
        transferKey: String,
        currentVerifyAccount: String,
        paths: RestorePaths = RestorePaths.forContext(context),
        flagStore: RestoreFlagStore = RestoreFlagStore(context),
        promoteStep: PromoteStep = PromoteStep(context),
        stagingFactory: (String) -> StagingDatabase = { StagingDatabase.create(context, it) },
        isFreshTarget: () -> Boolean = { migrationImportLauncher.isFreshInstallTarget() },
        onProgress: (Float) -> Unit = {},
        skipServerInvalidate: Boolean = false,
        cancelLiveness: TransferProgressReporter = TransferProgressReporter.None,
        storageGuard: StorageGuard = StorageGuard.forContext(context),
        commitTail: RestoreCommitTail = defaultCommitTail(),
    ): RestoreResult = withContext(Dispatchers.IO) {
        restoreFromStreamStage(
            paths, isFreshTarget, flagStore, currentVerifyAccount, cancelLiveness, input, transferKey,
            stagingFactory, skipServerInvalidate, onProgress, storageGuard, commitTail, promoteStep,
            cancelLiveness.bodySessionId().orEmpty(),
        )
    }

    // ──────────────────────────────── phases ─────────────────────────────────

    /**
     * Peek the manifest and check format version and account. Returns the rejection, or `null`
     * when the archive may be restored.
     */
    internal suspend fun validate(
        containerFile: File,
        passphrase: String,
        currentVerifyAccount: String?,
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
    private fun accountMatches(manifestAccount: String, currentVerifyAccount: String?): Boolean =
        manifestAccount.isNotBlank() &&
            !currentVerifyAccount.isNullOrBlank() &&
            manifestAccount.trim() == currentVerifyAccount.trim()


    /**
     * Decrypt the container from [containerFile] and import it into a fresh **staging** database,
     * writing each attachment's bytes into the staging attachments dir as they arrive. Returns the
     * closed [StagingDatabase] for promotion.
     *
     * If the import throws, the staging database is discarded before the exception is rethrown.
     */
    internal suspend fun importToStaging(
        archive: File,
        passphrase: String,
        paths: RestorePaths,
        stagingFactory: (String) -> StagingDatabase,
        verifyAccount: String?,
        onVerified: (NeutralIdentity) -> Unit,
    ): StagingDatabase {
        resetAttachmentsStagingDir(paths)
        val staging = stagingFactory(paths.stagingDbPath)
        try {
            val importer = NeutralImporter(staging, selfUid = verifyAccount.orEmpty(), identitySink = onVerified)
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
            containerReader.read(archive, passphrase, target, ImportRecordCollector(importer))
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
    internal suspend fun importStreamToStaging(
        source: InputStream,
        transferKey: String,
        paths: RestorePaths,
        stagingFactory: (String) -> StagingDatabase,
        currentVerifyAccount: String,
        onIdentityCaptured: (NeutralIdentity) -> Unit,
        onCredentialCaptured: ((NeutralCredential) -> Unit)?,
        onProgress: (Float) -> Unit = {},
        liveness: TransferProgressReporter = TransferProgressReporter.None,
        storageGuard: StorageGuard? = null,
    ): StagingDatabase {
        resetAttachmentsStagingDir(paths)
        val staging = stagingFactory(paths.stagingDbPath)
        try {
            val importer = NeutralImporter(
                staging,
                selfUid = currentVerifyAccount,
                identitySink = onIdentityCaptured,
                credentialSink = onCredentialCaptured,
                onImported = ImportedCountForwarder(liveness),
            )
            val progress = ProgressReporter(onProgress)
            var fileFrames = 0
            var writeFailures = 0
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
                    assertManifestAccountMatch(manifest.sourceAccount, currentVerifyAccount)
                    progress.start(ContainerTotals.fromManifest(manifest))
                },
                StreamImportRecordCollector(importer, progress, Ref.IntRef(), storageGuard),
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
    internal fun materialize(source: ArchiveSource, workPath: String): File {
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
    internal fun sourceLabel(source: ArchiveSource): String =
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

    internal fun publish(stage: String, percent: Int) {
        // Replaces the whole value; collectors see only the latest stage and percent.
        _progress.update { RestoreProgress(stage, percent) }
    }

    /** Best-effort delete of the [work] directory and its contents; errors are swallowed. */
    internal fun cleanupWork(work: File?) {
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
    internal fun cleanupOnFailure(paths: RestorePaths, flagStore: RestoreFlagStore, work: File?) {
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
        publish = PublishForwarder(this),
        cleanupWork = CleanupWorkForwarder(this),
    )

    companion object {
        const val STORAGE_CHECK_EVERY_RECORDS = 2000
        // Only logged; compatibility itself is decided by FormatCompat.
        const val SUPPORTED_FORMAT_VERSION = "1.0"
    }
}
