/*
 * Creates ContactAvatarUploader objects for Dagger from an Android Context, two ChativeHttpClient
 * instances and a Gson instance. get() takes one value from each provider and passes them to
 * newInstance, which calls the constructor, so every get() builds a new uploader.
 */
package com.jalnoria.android.chat.common.upload;

import android.content.Context;

import com.jalnoria.android.network.ChativeHttpClient;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContactAvatarUploader_Factory implements Factory<ContactAvatarUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  /**
   * This provider has the same type as httpClientProvider, so the compiler cannot catch the two
   * being swapped. create and newInstance take the general client before the no-header one, and
   * that order must be kept.
   */
  private final Provider<ChativeHttpClient> noHeaderClientProvider;

  private final Provider<Gson> gsonProvider;

  private ContactAvatarUploader_Factory(Provider<Context> contextProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<ChativeHttpClient> noHeaderClientProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.noHeaderClientProvider = noHeaderClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ContactAvatarUploader get() {
    return newInstance(contextProvider.get(), httpClientProvider.get(), noHeaderClientProvider.get(), gsonProvider.get());
  }

  public static ContactAvatarUploader_Factory create(Provider<Context> contextProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<ChativeHttpClient> noHeaderClientProvider, Provider<Gson> gsonProvider) {
    return new ContactAvatarUploader_Factory(contextProvider, httpClientProvider, noHeaderClientProvider, gsonProvider);
  }

  /**
   * Both clients are passed on exactly as received, in the same order.
   */
  public static ContactAvatarUploader newInstance(Context context, ChativeHttpClient httpClient,
      ChativeHttpClient noHeaderClient, Gson gson) {
    return new ContactAvatarUploader(context, httpClient, noHeaderClient, gson);
  }
}
