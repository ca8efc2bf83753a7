/*
 * Builds IdentityRotationRepository objects from providers for the login repository, the
 * encryption data manager, the storage-bound user manager, the favorite write repository and a
 * coroutine scope. The graph calls create once to store the five providers. Each get resolves them
 * in constructor order and hands the values to newInstance, which creates a new repository.
 * Callers that already hold the values can call newInstance without a factory.
 */
package com.jalnoria.android.setting.repo;

import com.jalnoria.android.base.storage.user.StorageBoundUserManager;
import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;
import com.jalnoria.android.chat.gif.favorite.FavoriteWriteRepository;
import com.jalnoria.android.login.repo.LoginRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class IdentityRotationRepository_Factory implements Factory<IdentityRotationRepository> {
  private final Provider<LoginRepo> loginProvider;

  private final Provider<EncryptionDataManager> encryptionProvider;

  private final Provider<StorageBoundUserManager> usersProvider;

  private final Provider<FavoriteWriteRepository> favoritesProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The constructor is private, so the only way to obtain a factory is create, whose parameter
   * list mirrors this one.
   */
  private IdentityRotationRepository_Factory(Provider<LoginRepo> loginProvider,
      Provider<EncryptionDataManager> encryptionProvider,
      Provider<StorageBoundUserManager> usersProvider,
      Provider<FavoriteWriteRepository> favoritesProvider, Provider<CoroutineScope> scopeProvider) {
    this.loginProvider = loginProvider;
    this.encryptionProvider = encryptionProvider;
    this.usersProvider = usersProvider;
    this.favoritesProvider = favoritesProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public IdentityRotationRepository get() {
    // All five providers are resolved on every call, so a scope or manager is shared between
    // repositories only if its own provider returns the same object.
    return newInstance(loginProvider.get(), encryptionProvider.get(), usersProvider.get(), favoritesProvider.get(), scopeProvider.get());
  }

  public static IdentityRotationRepository_Factory create(Provider<LoginRepo> loginProvider,
      Provider<EncryptionDataManager> encryptionProvider,
      Provider<StorageBoundUserManager> usersProvider,
      Provider<FavoriteWriteRepository> favoritesProvider, Provider<CoroutineScope> scopeProvider) {
    return new IdentityRotationRepository_Factory(loginProvider, encryptionProvider, usersProvider, favoritesProvider, scopeProvider);
  }

  /**
   * The arguments reach the repository constructor in the order login, encryption, users,
   * favorites and scope, with no checks or conversion in between.
   */
  public static IdentityRotationRepository newInstance(LoginRepo login,
      EncryptionDataManager encryption, StorageBoundUserManager users,
      FavoriteWriteRepository favorites, CoroutineScope scope) {
    return new IdentityRotationRepository(login, encryption, users, favorites, scope);
  }
}
