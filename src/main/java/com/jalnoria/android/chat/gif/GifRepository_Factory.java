/*
 * Builds a GifRepository from a ChativeHttpClient and a UrlManager, each taken from its own
 * Provider. create stores the two providers in a new factory. Each get asks both providers again
 * and passes the results to newInstance, which calls the constructor.
 */
package com.jalnoria.android.chat.gif;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class GifRepository_Factory implements Factory<GifRepository> {
  // Stored as a provider, so the client is looked up on every get, under whatever scope its
  // binding declares.
  private final Provider<ChativeHttpClient> httpClientProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private GifRepository_Factory(Provider<ChativeHttpClient> httpClientProvider,
      Provider<UrlManager> urlManagerProvider) {
    this.httpClientProvider = httpClientProvider;
    this.urlManagerProvider = urlManagerProvider;
  }

  @Override
  public GifRepository get() {
    // Argument order matches the GifRepository constructor: the HTTP client first, then the URL
    // manager.
    return newInstance(httpClientProvider.get(), urlManagerProvider.get());
  }

  public static GifRepository_Factory create(Provider<ChativeHttpClient> httpClientProvider,
      Provider<UrlManager> urlManagerProvider) {
    return new GifRepository_Factory(httpClientProvider, urlManagerProvider);
  }

  public static GifRepository newInstance(ChativeHttpClient httpClient, UrlManager urlManager) {
    return new GifRepository(httpClient, urlManager);
  }
}
