/*
 * Builds AccountMutationRepository objects from five providers: the setting repository, the
 * storage-bound user manager, the HTTP client, the logout manager and a coroutine scope. The graph
 * calls create once with the providers. Each get resolves all five in constructor order and passes
 * them to newInstance, which is the only place the constructor is called and is open to callers
 * that already hold the dependencies.
 */
package com.jalnoria.android.setting.repo;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.base.user.LogoutManager;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AccountMutationRepository_Factory implements Factory<AccountMutationRepository> {
  private final Provider<SettingRepo> settingsProvider;

  private final Provider<StorageBoundUserManager> usersProvider;

  private final Provider<ChativeHttpClient> clientProvider;

  private final Provider<LogoutManager> logoutProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The constructor is private, so instances come only through create, which keeps the provider
   * order fixed.
   */
  private AccountMutationRepository_Factory(Provider<SettingRepo> settingsProvider,
      Provider<StorageBoundUserManager> usersProvider, Provider<ChativeHttpClient> clientProvider,
      Provider<LogoutManager> logoutProvider, Provider<CoroutineScope> scopeProvider) {
    this.settingsProvider = settingsProvider;
    this.usersProvider = usersProvider;
    this.clientProvider = clientProvider;
    this.logoutProvider = logoutProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AccountMutationRepository get() {
    // The values are read in the same order as the constructor parameters, and a mix-up between
    // two providers of the same type would not be caught at compile time. Each call produces a new
    // repository.
    return newInstance(settingsProvider.get(), usersProvider.get(), clientProvider.get(), logoutProvider.get(), scopeProvider.get());
  }

  public static AccountMutationRepository_Factory create(
      Provider<SettingRepo> settingsProvider, Provider<StorageBoundUserManager> usersProvider,
      Provider<ChativeHttpClient> clientProvider, Provider<LogoutManager> logoutProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new AccountMutationRepository_Factory(settingsProvider, usersProvider, clientProvider, logoutProvider, scopeProvider);
  }

  /**
   * This passes its arguments through unchanged, with no null checks, so any null given here
   * reaches the repository constructor as is.
   */
  public static AccountMutationRepository newInstance(SettingRepo settings,
      StorageBoundUserManager users, ChativeHttpClient client, LogoutManager logout,
      CoroutineScope scope) {
    return new AccountMutationRepository(settings, users, client, logout, scope);
  }
}
