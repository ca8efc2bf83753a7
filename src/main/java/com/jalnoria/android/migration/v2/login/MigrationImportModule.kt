/*
 * Lets code that asks for the MigrationImportLauncher interface receive this login package's
 * implementation without depending on it.
 */
package com.jalnoria.android.migration.v2.login

import com.jalnoria.android.base.migration.MigrationImportLauncher
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/** Binds [MigrationImportLauncherImpl] as the [MigrationImportLauncher]. */
@Module
internal abstract class MigrationImportModule {

    @Singleton
    @Binds
    abstract fun bindMigrationImportLauncher(
        impl: MigrationImportLauncherImpl,
    ): MigrationImportLauncher
}
