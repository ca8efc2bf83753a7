/*
 * Fills the dependency fields of an already constructed LoginViewModel. injectMembers resolves
 * seven providers and hands each value to a static setter. LoginViewModel_Factory calls the same
 * setters directly, so both paths assign the same fields in the same order. Three fields receive
 * Lazy handles instead of values, which defers creation of EncryptionDataManager,
 * ChativeHttpClient and FavoriteWriteRepository until first use. The setters write the fields
 * directly, so those fields must be visible within this package.
 */
package com.jalnoria.android.login.viewmodel;

import com.jalnoria.android.base.migration.MigrationImportLauncher;
import com.jalnoria.android.base.user.UserManager;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository;
import com.jalnoria.android.login.entry.PendingLoginStore;
import com.jalnoria.android.login.repo.LoginRepo;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  /**
   * These providers mirror the factory's, and create is the only way to build this injector
   * because the constructor is private.
   */
  private final Provider<LoginRepo> loginRepoProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<MigrationImportLauncher> migrationImportLauncherProvider;

  private final Provider<PendingLoginStore> pendingLoginStoreProvider;

  private final Provider<FavoriteWriteRepository> favoriteWriteRepoProvider;

  private LoginViewModel_MembersInjector(Provider<LoginRepo> loginRepoProvider,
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

  public static MembersInjector<LoginViewModel> create(Provider<LoginRepo> loginRepoProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<MigrationImportLauncher> migrationImportLauncherProvider,
      Provider<PendingLoginStore> pendingLoginStoreProvider,
      Provider<FavoriteWriteRepository> favoriteWriteRepoProvider) {
    return new LoginViewModel_MembersInjector(loginRepoProvider, userManagerProvider, encryptionDataManagerProvider, httpClientProvider, migrationImportLauncherProvider, pendingLoginStoreProvider, favoriteWriteRepoProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectLoginRepo(instance, loginRepoProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    // The returned handle calls the provider once, on the first get, and caches the result under a
    // lock, so concurrent first calls still receive one object.
    injectEncryptionDataManager(instance, DoubleCheck.lazy(encryptionDataManagerProvider));
    injectHttpClient(instance, DoubleCheck.lazy(httpClientProvider));
    injectMigrationImportLauncher(instance, migrationImportLauncherProvider.get());
    injectPendingLoginStore(instance, pendingLoginStoreProvider.get());
    injectFavoriteWriteRepo(instance, DoubleCheck.lazy(favoriteWriteRepoProvider));
  }

  /**
   * This is a plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectLoginRepo(LoginViewModel instance, LoginRepo loginRepo) {
    instance.loginRepo = loginRepo;
  }

  public static void injectUserManager(LoginViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  /**
   * Stores the handle rather than the manager, so the view model must call get on it to obtain the
   * EncryptionDataManager.
   */
  public static void injectEncryptionDataManager(LoginViewModel instance,
      Lazy<EncryptionDataManager> encryptionDataManager) {
    instance.encryptionDataManager = encryptionDataManager;
  }

  /**
   * The ChativeHttpClientModule.Chat qualifier marks which ChativeHttpClient binding feeds this
   * field, and the field receives a Lazy handle rather than a client.
   */
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(LoginViewModel instance, Lazy<ChativeHttpClient> httpClient) {
    instance.httpClient = httpClient;
  }

  /**
   * This value is resolved when injection runs, not on first use.
   */
  public static void injectMigrationImportLauncher(LoginViewModel instance,
      MigrationImportLauncher migrationImportLauncher) {
    instance.migrationImportLauncher = migrationImportLauncher;
  }

  public static void injectPendingLoginStore(LoginViewModel instance,
      PendingLoginStore pendingLoginStore) {
    instance.pendingLoginStore = pendingLoginStore;
  }

  /**
   * As with the other two Lazy fields, the repository is obtained only on the first get call on
   * this handle.
   */
  public static void injectFavoriteWriteRepo(LoginViewModel instance,
      Lazy<FavoriteWriteRepository> favoriteWriteRepo) {
    instance.favoriteWriteRepo = favoriteWriteRepo;
  }
}
