/*
 * Sets the httpClient field of an existing BindRepo. injectMembers uses the stored provider, while
 * the static injectHttpClient takes a client directly and is what BindRepo_Factory calls.
 */
package com.jalnoria.android.login.repo;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BindRepo_MembersInjector implements MembersInjector<BindRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private BindRepo_MembersInjector(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(BindRepo instance) {
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static MembersInjector<BindRepo> create(Provider<ChativeHttpClient> httpClientProvider) {
    return new BindRepo_MembersInjector(httpClientProvider);
  }

  /**
   * Carries the ChativeHttpClientModule.Chat qualifier, which selects the ChativeHttpClient
   * binding that fills this field.
   */
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(BindRepo instance, ChativeHttpClient httpClient) {
    // Writes the field directly, so httpClient has to be reachable from this package.
    instance.httpClient = httpClient;
  }
}
