/*
 * Fills the httpClient field of an already constructed SettingRepo. The static injectHttpClient
 * does the field write and is shared with SettingRepo_Factory. The instance method injectMembers
 * resolves the stored provider first, so an object built elsewhere can be completed after
 * construction.
 */
package com.jalnoria.android.setting.repo;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SettingRepo_MembersInjector implements MembersInjector<SettingRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private SettingRepo_MembersInjector(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(SettingRepo instance) {
    // The provider is read on every injection, and calling this again replaces the client set
    // earlier.
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static MembersInjector<SettingRepo> create(
      Provider<ChativeHttpClient> httpClientProvider) {
    return new SettingRepo_MembersInjector(httpClientProvider);
  }

  /**
   * The qualifier picks which of ChativeHttpClientModule's client bindings fills this field. The
   * direct field assignment below requires httpClient to be visible within the package.
   */
  @ChativeHttpClientModule.Default
  public static void injectHttpClient(SettingRepo instance, ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
