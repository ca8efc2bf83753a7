/*
 * Creates SettingRepo objects in two steps. First the no-argument constructor runs through
 * newInstance, and then the injector writes the HTTP client into the field. The factory holds one
 * provider for that client and resolves it on every get.
 */
package com.jalnoria.android.setting.repo;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingRepo_Factory implements Factory<SettingRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private SettingRepo_Factory(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SettingRepo get() {
    // The object exists before its client is set, so the HTTP client stays unset until the next
    // line runs.
    SettingRepo instance = newInstance();
    SettingRepo_MembersInjector.injectHttpClient(instance, httpClientProvider.get());
    return instance;
  }

  public static SettingRepo_Factory create(Provider<ChativeHttpClient> httpClientProvider) {
    return new SettingRepo_Factory(httpClientProvider);
  }

  /**
   * The returned repository has no HTTP client yet, so callers of this method must inject one
   * before using it.
   */
  public static SettingRepo newInstance() {
    return new SettingRepo();
  }
}
