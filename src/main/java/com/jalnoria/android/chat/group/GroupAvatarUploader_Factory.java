/*
 * Builds GroupAvatarUploader objects for Dagger from four providers: an Android Context, two
 * ChativeHttpClient instances and a Gson. get pulls one value from each provider and passes them
 * to newInstance, which calls the constructor. As a result, each get call constructs a new
 * uploader.
 */
package com.jalnoria.android.chat.group;

import android.content.Context;

import com.jalnoria.android.network.ChativeHttpClient;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupAvatarUploader_Factory implements Factory<GroupAvatarUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<ChativeHttpClient> httpClientProvider;

  // Has the same type as httpClientProvider, so only argument position tells the two clients
  // apart. Swapping them in create or newInstance would still compile and would hand each client
  // to the other's parameter.
  private final Provider<ChativeHttpClient> noHeaderClientProvider;

  private final Provider<Gson> gsonProvider;

  private GroupAvatarUploader_Factory(Provider<Context> contextProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<ChativeHttpClient> noHeaderClientProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.noHeaderClientProvider = noHeaderClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GroupAvatarUploader get() {
    return newInstance(contextProvider.get(), httpClientProvider.get(), noHeaderClientProvider.get(), gsonProvider.get());
  }

  public static GroupAvatarUploader_Factory create(Provider<Context> contextProvider,
      Provider<ChativeHttpClient> httpClientProvider,
      Provider<ChativeHttpClient> noHeaderClientProvider, Provider<Gson> gsonProvider) {
    return new GroupAvatarUploader_Factory(contextProvider, httpClientProvider, noHeaderClientProvider, gsonProvider);
  }

  // Skips the providers entirely, for callers that already hold all four values.
  public static GroupAvatarUploader newInstance(Context context, ChativeHttpClient httpClient,
      ChativeHttpClient noHeaderClient, Gson gson) {
    return new GroupAvatarUploader(context, httpClient, noHeaderClient, gson);
  }
}
