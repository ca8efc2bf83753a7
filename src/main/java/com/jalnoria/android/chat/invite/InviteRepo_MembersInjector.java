/*
 * Sets the httpClient field of an InviteRepo from a Dagger Provider, asking the provider once per
 * injectMembers call. The same static setter is used by InviteRepo_Factory right after it
 * constructs a repo, so both paths assign the field the same way.
 */
package com.jalnoria.android.chat.invite;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.di.ChativeHttpClientModule;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InviteRepo_MembersInjector implements MembersInjector<InviteRepo> {
  private final Provider<ChativeHttpClient> httpClientProvider;

  private InviteRepo_MembersInjector(Provider<ChativeHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(InviteRepo instance) {
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static MembersInjector<InviteRepo> create(
      Provider<ChativeHttpClient> httpClientProvider) {
    return new InviteRepo_MembersInjector(httpClientProvider);
  }

  /**
   * The ChativeHttpClientModule.Chat annotation on the setter names the qualifier of the
   * ChativeHttpClient binding this field takes.
   */
  @ChativeHttpClientModule.Chat
  public static void injectHttpClient(InviteRepo instance, ChativeHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
