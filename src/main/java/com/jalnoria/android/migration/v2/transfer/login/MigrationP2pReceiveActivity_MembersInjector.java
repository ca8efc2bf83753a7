/*
 * Fills a MigrationP2pReceiveActivity's migrationImportLauncher and pendingLoginStore fields.
 * create() keeps one Provider for each field. injectMembers() calls get() on both providers and
 * assigns the results through the static setters. Callers can also use a setter alone to set one
 * field.
 */
package com.jalnoria.android.migration.v2.transfer.login;

import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.login.entry.PendingLoginStore;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MigrationP2pReceiveActivity_MembersInjector implements MembersInjector<MigrationP2pReceiveActivity> {
  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  private final Provider<PendingLoginStore> pendingLoginStoreProvider;

  /**
   * Only create() builds instances, and the two providers are kept for the injector's lifetime.
   */
  private MigrationP2pReceiveActivity_MembersInjector(
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider) {
    this.migrationImportLauncherProvider = migrationImportLauncherProvider;
    this.pendingLoginStoreProvider = pendingLoginStoreProvider;
  }

  @Override
  public void injectMembers(MigrationP2pReceiveActivity instance) {
    // The launcher is set before the login store, so if the launcher's provider throws,
    // pendingLoginStore stays unset.
    injectMigrationImportLauncher(instance, migrationImportLauncherProvider.get());
    injectPendingLoginStore(instance, pendingLoginStoreProvider.get());
  }

  public static MembersInjector<MigrationP2pReceiveActivity> create(
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider) {
    return new MigrationP2pReceiveActivity_MembersInjector(migrationImportLauncherProvider, pendingLoginStoreProvider);
  }

  public static void injectMigrationImportLauncher(MigrationP2pReceiveActivity instance,
      MigrationImportLauncher migrationImportLauncher) {
    // Plain field assignment with no null check, so a null value is stored as is.
    instance.migrationImportLauncher = migrationImportLauncher;
  }

  public static void injectPendingLoginStore(MigrationP2pReceiveActivity instance,
      PendingLoginStore pendingLoginStore) {
    instance.pendingLoginStore = pendingLoginStore;
  }
}
