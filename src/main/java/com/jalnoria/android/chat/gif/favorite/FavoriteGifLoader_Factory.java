/*
 * Builds FavoriteGifLoader objects, each wrapping one FavoriteCiphertextFetcher obtained from the
 * stored provider when get() runs.
 */
package com.jalnoria.android.chat.gif.favorite;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteGifLoader_Factory implements Factory<FavoriteGifLoader> {
  private final Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider;

  private FavoriteGifLoader_Factory(Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider) {
    this.ciphertextFetcherProvider = ciphertextFetcherProvider;
  }

  @Override
  public FavoriteGifLoader get() {
    // Each call resolves the fetcher again, and FavoriteCiphertextFetcher_Factory.get() constructs
    // a new fetcher every time it is called.
    return newInstance(ciphertextFetcherProvider.get());
  }

  public static FavoriteGifLoader_Factory create(
      Provider<FavoriteCiphertextFetcher> ciphertextFetcherProvider) {
    return new FavoriteGifLoader_Factory(ciphertextFetcherProvider);
  }

  public static FavoriteGifLoader newInstance(FavoriteCiphertextFetcher ciphertextFetcher) {
    return new FavoriteGifLoader(ciphertextFetcher);
  }
}
