/*
 * Maps each migration interface to one concrete class, so code asking for the interface gets that
 * class from the Dagger graph. Each binding is scoped to the @Singleton component, so one instance
 * is shared by all consumers there. Each implementation must itself be obtainable from the graph,
 * for example through an injectable constructor.
 */
package com.jalnoria.android.migration.di

import com.jalnoria.android.migration.crypto.BackupCrypto
import com.jalnoria.android.migration.crypto.BackupCryptoImpl
import com.jalnoria.android.migration.snapshot.BackupSnapshotter
import com.jalnoria.android.migration.snapshot.BackupSnapshotterImpl
import com.jalnoria.android.migration.v2.container.ContainerReader
import com.jalnoria.android.migration.v2.container.ContainerReaderImpl
import com.jalnoria.android.migration.v2.container.ContainerWriter
import com.jalnoria.android.migration.v2.container.ContainerWriterImpl
import com.jalnoria.android.migration.v2.export.LiveReadSource
import com.jalnoria.android.migration.v2.export.MigrationReadSource
import com.jalnoria.android.migration.v2.export.NeutralExporter
import com.jalnoria.android.migration.v2.export.NeutralExporterImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Dagger bindings for the migration seams ([BackupCrypto], [BackupSnapshotter], [NeutralExporter],
 * [ContainerWriter], [ContainerReader], [MigrationReadSource]).
 */
@Module
abstract class MigrationModule {

    /**
     * Swapping the implementation only means changing the parameter type here; consumers depend on
     * the interface alone.
     */
    @Binds
    @Singleton
    abstract fun bindBackupCrypto(impl: BackupCryptoImpl): BackupCrypto

    @Binds
    @Singleton
    abstract fun bindBackupSnapshotter(impl: BackupSnapshotterImpl): BackupSnapshotter

    @Binds
    @Singleton
    abstract fun bindNeutralExporter(impl: NeutralExporterImpl): NeutralExporter

    /**
     * Writer and reader are bound separately, so each can be replaced on its own.
     */
    @Binds
    @Singleton
    abstract fun bindContainerWriter(impl: ContainerWriterImpl): ContainerWriter

    @Binds
    @Singleton
    abstract fun bindContainerReader(impl: ContainerReaderImpl): ContainerReader

    // The export source binding.
    @Binds
    @Singleton
    abstract fun bindMigrationReadSource(impl: LiveReadSource): MigrationReadSource
}
