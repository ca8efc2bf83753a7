/*
 * Assembles FavoriteOptimisticWriter, which has the most dependencies of any type built by these
 * factories: the sync, key and write repositories, the key lifecycle, the asset uploader, the GIF
 * send use case, the ciphertext fetcher and a CoroutineScope. get() resolves all eight providers
 * eagerly, in constructor order, and passes them to newInstance. It holds no Lazy, so it relies on
 * FavoriteWriteRepository_Factory taking the writer through a Lazy to avoid a construction loop
 * between the two.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.chat.gif.GifSendUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FavoriteOptimisticWriter_Factory implements Factory<FavoriteOptimisticWriter> {
  private final Provider<FavoriteSyncRepository> syncRepoProvider;

  private final Provider<FavoriteKeyRepo> keyRepoProvider;

  private final Provider<FavoriteKeyLifecycle> keyLifecycleProvider;

  private final Provider<FavoriteAssetUploader> assetUploaderProvider;

  private final Provider<GifSendUseCase> gifSendUseCaseProvider;

  private final Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider;

  private final Provider<FavoriteWriteRepository> writeRepoProvider;

  /**
   * The scope is supplied from outside, so any coroutine started in it follows that scope's
   * lifetime, not the writer's.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private FavoriteOptimisticWriter_Factory(Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<FavoriteKeyLifecycle> keyLifecycleProvider,
      Provider<FavoriteAssetUploader> assetUploaderProvider,
      Provider<GifSendUseCase> gifSendUseCaseProvider,
      Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.syncRepoProvider = syncRepoProvider;
    this.keyRepoProvider = keyRepoProvider;
    this.keyLifecycleProvider = keyLifecycleProvider;
    this.assetUploaderProvider = assetUploaderProvider;
    this.gifSendUseCaseProvider = gifSendUseCaseProvider;
    this.ciphertextFetcherProvider = ciphertextFetcherProvider;
    this.writeRepoProvider = writeRepoProvider;
    this.appScopeProvider = appScopeProvider;
  }

  @Override
  public FavoriteOptimisticWriter get() {
    // Resolving writeRepoProvider here builds a FavoriteWriteRepository. That repository's factory
    // resolves keyLifecycleProvider eagerly but keeps this writer behind DoubleCheck.lazy. Turning
    // that Lazy into an eager get() would recurse back into this method. Turning the Lazy write
    // repository in FavoriteKeyLifecycle_Factory into an eager get() would likewise loop without
    // end.
    return newInstance(syncRepoProvider.get(), keyRepoProvider.get(), keyLifecycleProvider.get(), assetUploaderProvider.get(), gifSendUseCaseProvider.get(), ciphertextFetcherProvider.get(), writeRepoProvider.get(), appScopeProvider.get());
  }

  public static FavoriteOptimisticWriter_Factory create(
      Provider<FavoriteSyncRepository> syncRepoProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider,
      Provider<FavoriteKeyLifecycle> keyLifecycleProvider,
      Provider<FavoriteAssetUploader> assetUploaderProvider,
      Provider<GifSendUseCase> gifSendUseCaseProvider,
      Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider,
      Provider<FavoriteWriteRepository> writeRepoProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new FavoriteOptimisticWriter_Factory(syncRepoProvider, keyRepoProvider, keyLifecycleProvider, assetUploaderProvider, gifSendUseCaseProvider, ciphertextFetcherProvider, writeRepoProvider, appScopeProvider);
  }

  public static FavoriteOptimisticWriter newInstance(FavoriteSyncRepository syncRepo,
      FavoriteKeyRepo keyRepo, FavoriteKeyLifecycle keyLifecycle,
      FavoriteAssetUploader assetUploader, GifSendUseCase gifSendUseCase,
      FavoriteCiphertextFetcher ciphertextFetcher, FavoriteWriteRepository writeRepo,
      CoroutineScope appScope) {
    return new FavoriteOptimisticWriter(syncRepo, keyRepo, keyLifecycle, assetUploader, gifSendUseCase, ciphertextFetcher, writeRepo, appScope);
  }
}
