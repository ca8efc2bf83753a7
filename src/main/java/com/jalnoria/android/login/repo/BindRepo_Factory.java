/*
 * Builds BindRepo objects with the no-argument constructor and then sets their httpClient field,
 * because BindRepo receives its client by field injection rather than through its constructor.
 */
package com.jalnoria.android.login.repo;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BindRepo_Factory implements Factory<BindRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private BindRepo_Factory(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BindRepo get() {
    BindRepo instance = newInstance();
    // newInstance alone leaves httpClient unset, so this step must follow construction before the
    // repo is returned.
    BindRepo_MembersInjector.injectHttpClient(instance, httpClientProvider.get());
    return instance;
  }

  public static BindRepo_Factory create(Provider<ChativeHttpClient> httpClientProvider) {
    return new BindRepo_Factory(httpClientProvider);
  }

  public static BindRepo newInstance() {
    return new BindRepo();
  }
}
