/*
 * Constructs FavoriteKeyLifecycle from a FavoriteSyncRepository, a FavoriteKeyRepo, an
 * EncryptionDataManager and a deferred FavoriteWriteRepository. get() resolves the first three
 * providers eagerly. The write repository is only wrapped with DoubleCheck.lazy, so it is not
 * built until the lifecycle first calls get() on that Lazy.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.chat.cryptonew.EncryptionDataManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteKeyLifecycle_Factory implements Factory<FavoriteKeyLifecycle> {
  private final Provider<FavoriteSyncRepository> syncRepoProvider;

  private final Provider<FavoriteKeyRepo> keyRepoProvider;

  private final Provider<EncryptionDataManager> encryptionDataManagerProvider;

  private final Provider<FavoriteWriteRepository> writeRepoProvider;

  private FavoriteKeyLifecycle_Factory(Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider) {
    this.syncRepoProvider = syncRepoProvider;
    this.keyRepoProvider = keyRepoProvider;
    this.encryptionDataManagerProvider = encryptionDataManagerProvider;
    this.writeRepoProvider = writeRepoProvider;
  }

  @Override
  public FavoriteKeyLifecycle get() {
    // Deferring the write repository lets construction finish. FavoriteWriteRepository_Factory
    // asks for a FavoriteKeyLifecycle eagerly, so building a repository runs this get(). An eager
    // writeRepoProvider.get() here would close a loop in which each constructor needs the other's
    // result first.
    return newInstance(syncRepoProvider.get(), keyRepoProvider.get(), encryptionDataManagerProvider.get(), DoubleCheck.lazy(writeRepoProvider));
  }

  public static FavoriteKeyLifecycle_Factory create(
      Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<EncryptionDataManager> encryptionDataManagerProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider) {
    return new FavoriteKeyLifecycle_Factory(syncRepoProvider, keyRepoProvider, encryptionDataManagerProvider, writeRepoProvider);
  }

  /**
   * If the Lazy is resolved while the lifecycle is still being constructed, the same loop returns.
   */
  public static FavoriteKeyLifecycle newInstance(FavoriteSyncRepository syncRepo,
      FavoriteKeyRepo keyRepo, EncryptionDataManager encryptionDataManager,
      Lazy<FavoriteWriteRepository> writeRepoLazy) {
    return new FavoriteKeyLifecycle(syncRepo, keyRepo, encryptionDataManager, writeRepoLazy);
  }
}
