/*
 * Builds MigrationImportLauncherImpl objects for Dagger from a Context provider and a UserManager
 * provider. create() wraps the two providers, and each get() asks both for a value and passes them
 * to newInstance. Nothing is cached here, so every get() yields a new launcher.
 */
package com.jalnoria.android.migration.v2.login;

import android.content.Context;

import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationImportLauncherImpl_Factory implements Factory<MigrationImportLauncherImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserManager> userManagerProvider;

  private MigrationImportLauncherImpl_Factory(Provider<Context> contextProvider,
      Provider<UserManager> userManagerProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public MigrationImportLauncherImpl get() {
    // The Context is fetched before the UserManager, because Java evaluates arguments left to
    // right.
    return newInstance(contextProvider.get(), userManagerProvider.get());
  }

  public static MigrationImportLauncherImpl_Factory create(
      Provider<Context> contextProvider, Provider<UserManager> userManagerProvider) {
    return new MigrationImportLauncherImpl_Factory(contextProvider, userManagerProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold both values.
   */
  public static MigrationImportLauncherImpl newInstance(Context context,
      UserManager userManager) {
    return new MigrationImportLauncherImpl(context, userManager);
  }
}
