/*
 * Builds LoginViewModel instances by calling the no-argument constructor and then filling seven
 * fields through the static setters of LoginViewModel_MembersInjector. LoginRepo, UserManager,
 * MigrationImportLauncher and PendingLoginStore are resolved from their providers while get runs.
 * EncryptionDataManager, ChativeHttpClient and FavoriteWriteRepository are wrapped in Lazy handles
 * and resolved only when the view model first asks for them. create captures the seven providers,
 * and get runs the whole sequence on every call.
 */
package com.jalnoria.android.login.viewmodel;

import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository;
import com.jalnoria.android.login.entry.PendingLoginStore;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Providers are held rather than their values, so each get resolves the dependencies again
   * instead of reusing the first result.
   */
  private final Provider<LoginRepo> loginRepoProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  private final Provider<PendingLoginStore> pendingLoginStoreProvider;

  private final Provider<FavoriteWriteRepository> favoriteWriteRepoProvider;

  private LoginViewModel_Factory(Provider<LoginRepo> loginRepoProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider,
      Provider<FavoriteWriteRepository> favoriteWriteRepoProvider) {
    this.loginRepoProvider = loginRepoProvider;
    this.userManagerProvider = userManagerProvider;
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.migrationImportLauncherProvider = migrationImportLauncherProvider;
    this.pendingLoginStoreProvider = pendingLoginStoreProvider;
    this.favoriteWriteRepoProvider = favoriteWriteRepoProvider;
  }

  @Override
  public LoginViewModel get() {
    // The view model is built empty first, and its fields stay unset until the injector calls
    // below run. As a result, the LoginViewModel constructor sees none of these dependencies.
    LoginViewModel instance = newInstance();
    LoginViewModel_MembersInjector.injectLoginRepo(instance, loginRepoProvider.get());
    LoginViewModel_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    // DoubleCheck.lazy defers the provider call until the first Lazy.get and then returns the same
    // cached object on later calls to this handle. No EncryptionDataManager is obtained unless the
    // view model asks for one.
    LoginViewModel_MembersInjector.injectEncryptionDataManager(instance, DoubleCheck.lazy(encryptionDataManagerProvider));
    LoginViewModel_MembersInjector.injectHttpClient(instance, DoubleCheck.lazy(httpClientProvider));
    LoginViewModel_MembersInjector.injectMigrationImportLauncher(instance, migrationImportLauncherProvider.get());
    LoginViewModel_MembersInjector.injectPendingLoginStore(instance, pendingLoginStoreProvider.get());
    // Each get makes a fresh Lazy, so the caching done by these handles is per view model and is
    // not shared across instances.
    LoginViewModel_MembersInjector.injectFavoriteWriteRepo(instance, DoubleCheck.lazy(favoriteWriteRepoProvider));
    return instance;
  }

  public static LoginViewModel_Factory create(Provider<LoginRepo> loginRepoProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider,
      Provider<FavoriteWriteRepository> favoriteWriteRepoProvider) {
    return new LoginViewModel_Factory(loginRepoProvider, userManagerProvider, encryptionDataManagerProvider, httpClientProvider, migrationImportLauncherProvider, pendingLoginStoreProvider, favoriteWriteRepoProvider);
  }

  /**
   * newInstance performs no injection, so a caller that uses it directly must set the fields
   * itself, for example through LoginViewModel_MembersInjector.
   */
  public static LoginViewModel newInstance() {
    return new LoginViewModel();
  }
}
