/*
 * Builds FavoriteSyncRepository from the HTTP client, the UrlManager and a FavoriteKeyRepo. Apart
 * from the key repo, it depends on none of the other favorite types, so get() can resolve every
 * provider eagerly without forming a loop.
 */
package com.jalnoria.android.chat.gif.favorite;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteSyncRepository_Factory implements Factory<FavoriteSyncRepository> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<FavoriteKeyRepo> keyRepoProvider;

  private FavoriteSyncRepository_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<UrlManager> urlManagerProvider, Provider<FavoriteKeyRepo> keyRepoProvider) {
    this.httpClientProvider = httpClientProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.keyRepoProvider = keyRepoProvider;
  }

  @Override
  public FavoriteSyncRepository get() {
    // Resolution order is client, URL manager, key repo, matching newInstance's parameters. The
    // three types differ, so a swapped argument fails to compile rather than wiring the wrong
    // object.
    return newInstance(httpClientProvider.get(), urlManagerProvider.get(), keyRepoProvider.get());
  }

  public static FavoriteSyncRepository_Factory create(
      Provider<ChativeHttpClient> httpClientProvider, Provider<UrlManager> urlManagerProvider,
      Provider<FavoriteKeyRepo> keyRepoProvider) {
    return new FavoriteSyncRepository_Factory(httpClientProvider, urlManagerProvider, keyRepoProvider);
  }

  public static FavoriteSyncRepository newInstance(ChativeHttpClient httpClient,
      UrlManager urlManager, FavoriteKeyRepo keyRepo) {
    return new FavoriteSyncRepository(httpClient, urlManager, keyRepo);
  }
}
