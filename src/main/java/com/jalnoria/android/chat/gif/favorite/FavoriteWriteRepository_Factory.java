/*
 * Builds FavoriteWriteRepository from the HTTP client, UrlManager, sync and key repositories,
 * asset uploader, key lifecycle and a deferred FavoriteOptimisticWriter. get() resolves six
 * providers eagerly. The writer is only wrapped with DoubleCheck.lazy, because
 * FavoriteOptimisticWriter_Factory itself resolves a write repository eagerly. The key lifecycle
 * is resolved eagerly even though it also depends on this repository; this works only because
 * FavoriteKeyLifecycle_Factory takes the repository as a Lazy.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteWriteRepository_Factory implements Factory<FavoriteWriteRepository> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<FavoriteSyncRepository> syncRepoProvider;

  private final Provider<FavoriteKeyRepo> keyRepoProvider;

  private final Provider<FavoriteAssetUploader> assetUploaderProvider;

  private final Provider<FavoriteKeyLifecycle> keyLifecycleProvider;

  private final Provider<FavoriteOptimisticWriter> optimisticWriterProvider;

  private FavoriteWriteRepository_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<UrlManager> urlManagerProvider, Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<FavoriteAssetUploader> assetUploaderProvider,
      Provider<FavoriteKeyLifecycle> keyLifecycleProvider,
      Provider<FavoriteOptimisticWriter> optimisticWriterProvider) {
    this.httpClientProvider = httpClientProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.syncRepoProvider = syncRepoProvider;
    this.keyRepoProvider = keyRepoProvider;
    this.assetUploaderProvider = assetUploaderProvider;
    this.keyLifecycleProvider = keyLifecycleProvider;
    this.optimisticWriterProvider = optimisticWriterProvider;
  }

  @Override
  public FavoriteWriteRepository get() {
    // Worked order: get() first resolves keyLifecycleProvider, whose factory builds a lifecycle
    // holding only a Lazy of a repository, then returns. The writer is not built at all here. The
    // first later Lazy.get() on the writer constructs it, and that construction calls
    // writeRepoProvider.get() in its own factory. It therefore resolves a write repository
    // separately rather than reusing this one, unless the provider is scoped.
    return newInstance(httpClientProvider.get(), urlManagerProvider.get(), syncRepoProvider.get(), keyRepoProvider.get(), assetUploaderProvider.get(), keyLifecycleProvider.get(), DoubleCheck.lazy(optimisticWriterProvider));
  }

  public static FavoriteWriteRepository_Factory create(
      Provider<ChativeHttpClient> httpClientProvider, Provider<UrlManager> urlManagerProvider,
      Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<FavoriteAssetUploader> assetUploaderProvider,
      Provider<FavoriteKeyLifecycle> keyLifecycleProvider,
      Provider<FavoriteOptimisticWriter> optimisticWriterProvider) {
    return new FavoriteWriteRepository_Factory(httpClientProvider, urlManagerProvider, syncRepoProvider, keyRepoProvider, assetUploaderProvider, keyLifecycleProvider, optimisticWriterProvider);
  }

  public static FavoriteWriteRepository newInstance(ChativeHttpClient httpClient,
      UrlManager urlManager, FavoriteSyncRepository syncRepo, FavoriteKeyRepo keyRepo,
      FavoriteAssetUploader assetUploader, FavoriteKeyLifecycle keyLifecycle,
      Lazy<FavoriteOptimisticWriter> optimisticWriterLazy) {
    return new FavoriteWriteRepository(httpClient, urlManager, syncRepo, keyRepo, assetUploader, keyLifecycle, optimisticWriterLazy);
  }
}
