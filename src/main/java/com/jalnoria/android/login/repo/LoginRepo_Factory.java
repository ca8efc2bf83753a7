/*
 * Builds LoginRepo objects with the no-argument constructor and then sets their httpClient field,
 * since LoginRepo gets its client through a field, not its constructor.
 */
package com.jalnoria.android.login.repo;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginRepo_Factory implements Factory<LoginRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private LoginRepo_Factory(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public LoginRepo get() {
    LoginRepo instance = newInstance();
    // Without this step the returned LoginRepo would have no client, because newInstance does not
    // set httpClient.
    LoginRepo_MembersInjector.injectHttpClient(instance, httpClientProvider.get());
    return instance;
  }

  public static LoginRepo_Factory create(Provider<ChativeHttpClient> httpClientProvider) {
    return new LoginRepo_Factory(httpClientProvider);
  }

  public static LoginRepo newInstance() {
    return new LoginRepo();
  }
}
