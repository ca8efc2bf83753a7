/*
 * Builds MigrationHandoffCompleter objects from a UserManager and a LogoutManager. create() stores
 * both providers, which are queried only inside get(), and get() constructs a new completer on
 * each call. newInstance() makes the same constructor call for callers that already hold both
 * managers.
 */
package com.jalnoria.android.migration.v2.handoff;

import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.base.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MigrationHandoffCompleter_Factory implements Factory<MigrationHandoffCompleter> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  private MigrationHandoffCompleter_Factory(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
  }

  @Override
  public MigrationHandoffCompleter get() {
    // UserManager is resolved first; if its provider throws, the LogoutManager provider is never
    // queried.
    return newInstance(userManagerProvider.get(), logoutManagerProvider.get());
  }

  public static MigrationHandoffCompleter_Factory create(Provider<UserManager> userManagerProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    return new MigrationHandoffCompleter_Factory(userManagerProvider, logoutManagerProvider);
  }

  public static MigrationHandoffCompleter newInstance(UserManager userManager,
      LogoutManager logoutManager) {
    return new MigrationHandoffCompleter(userManager, logoutManager);
  }
}
