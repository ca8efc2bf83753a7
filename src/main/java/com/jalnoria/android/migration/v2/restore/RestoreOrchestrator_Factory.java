/*
 * Builds RestoreOrchestrator objects from five providers, for a Context, a ContainerReader, a
 * MigrationImportLauncher, a UserManager and a CredentialInstaller. create stores the providers
 * without reading them. Each get call then reads all five and passes the values to newInstance,
 * which calls the constructor. Nothing is cached here, so every get returns a new orchestrator,
 * while whether its dependencies are shared is decided by the providers.
 */
package com.jalnoria.android.migration.v2.restore;

import android.content.Context;

import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.migration.v2.container.ContainerReader;
import com.jalnoria.android.migration.v2.handoff.CredentialInstaller;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RestoreOrchestrator_Factory implements Factory<RestoreOrchestrator> {
  private final Provider<Context> contextProvider;

  private final Provider<ContainerReader> containerReaderProvider;

  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<CredentialInstaller> credentialInstallerProvider;

  private RestoreOrchestrator_Factory(Provider<Context> contextProvider,
      Provider<ContainerReader> containerReaderProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CredentialInstaller> credentialInstallerProvider) {
    this.contextProvider = contextProvider;
    this.containerReaderProvider = containerReaderProvider;
    this.migrationImportLauncherProvider = migrationImportLauncherProvider;
    this.userManagerProvider = userManagerProvider;
    this.credentialInstallerProvider = credentialInstallerProvider;
  }

  @Override
  public RestoreOrchestrator get() {
    // All five providers are read on every call, in constructor parameter order; if one of them
    // throws, the providers after it are not read and no orchestrator is built.
    return newInstance(contextProvider.get(), containerReaderProvider.get(), migrationImportLauncherProvider.get(), userManagerProvider.get(), credentialInstallerProvider.get());
  }

  public static RestoreOrchestrator_Factory create(Provider<Context> contextProvider,
      Provider<ContainerReader> containerReaderProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CredentialInstaller> credentialInstallerProvider) {
    return new RestoreOrchestrator_Factory(contextProvider, containerReaderProvider, migrationImportLauncherProvider, userManagerProvider, credentialInstallerProvider);
  }

  /**
   * Takes values that are already resolved, so an orchestrator can be built directly without any
   * providers, for example by code that already holds all five dependencies.
   */
  public static RestoreOrchestrator newInstance(Context context, ContainerReader containerReader,
      MigrationImportLauncher migrationImportLauncher, UserManager userManager,
      CredentialInstaller credentialInstaller) {
    return new RestoreOrchestrator(context, containerReader, migrationImportLauncher, userManager, credentialInstaller);
  }
}
