/*
 * Builds InviteRepo instances for Dagger in two steps. First it calls the no-argument constructor,
 * then it sets the httpClient field through InviteRepo_MembersInjector before returning the repo.
 */
package com.jalnoria.android.chat.invite;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteRepo_Factory implements Factory<InviteRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private InviteRepo_Factory(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public InviteRepo get() {
    InviteRepo instance = newInstance();
    // newInstance only runs the constructor, so the HTTP client is supplied at this point. Each
    // repo gets its own call to the provider.
    InviteRepo_MembersInjector.injectHttpClient(instance, httpClientProvider.get());
    return instance;
  }

  public static InviteRepo_Factory create(Provider<ChativeHttpClient> httpClientProvider) {
    return new InviteRepo_Factory(httpClientProvider);
  }

  public static InviteRepo newInstance() {
    return new InviteRepo();
  }
}
