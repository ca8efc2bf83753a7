/*
 * Creates FavoriteViewModel from the sync repository, the write repository, the optimistic writer
 * and the GIF loader, resolving all four providers on each get(). FavoriteViewModel_HiltModules
 * binds the same view model into a ViewModel map under its class key.
 */
package com.jalnoria.android.chat.gif.favorite;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteViewModel_Factory implements Factory<FavoriteViewModel> {
  private final Provider<FavoriteSyncRepository> syncRepoProvider;

  private final Provider<FavoriteWriteRepository> writeRepoProvider;

  private final Provider<FavoriteOptimisticWriter> optimisticWriterProvider;

  private final Provider<FavoriteGifLoader> gifLoaderProvider;

  private FavoriteViewModel_Factory(Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider,
      Provider<FavoriteOptimisticWriter> optimisticWriterProvider,
      Provider<FavoriteGifLoader> gifLoaderProvider) {
    this.syncRepoProvider = syncRepoProvider;
    this.writeRepoProvider = writeRepoProvider;
    this.optimisticWriterProvider = optimisticWriterProvider;
    this.gifLoaderProvider = gifLoaderProvider;
  }

  @Override
  public FavoriteViewModel get() {
    // The writer and the write repository come from separate providers. Unless those providers are
    // scoped, the view model's write repository can be a different object from the one inside its
    // writer.
    return newInstance(syncRepoProvider.get(), writeRepoProvider.get(), optimisticWriterProvider.get(), gifLoaderProvider.get());
  }

  public static FavoriteViewModel_Factory create(
      Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider,
      Provider<FavoriteOptimisticWriter> optimisticWriterProvider,
      Provider<FavoriteGifLoader> gifLoaderProvider) {
    return new FavoriteViewModel_Factory(syncRepoProvider, writeRepoProvider, optimisticWriterProvider, gifLoaderProvider);
  }

  public static FavoriteViewModel newInstance(FavoriteSyncRepository syncRepo,
      FavoriteWriteRepository writeRepo, FavoriteOptimisticWriter optimisticWriter,
      FavoriteGifLoader gifLoader) {
    return new FavoriteViewModel(syncRepo, writeRepo, optimisticWriter, gifLoader);
  }
}
