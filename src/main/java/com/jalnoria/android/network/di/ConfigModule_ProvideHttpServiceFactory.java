/*
 * Supplies HttpService for Dagger. Each get() takes the Chat client from its Provider and returns
 * that client's httpService through ConfigModule.provideHttpService.
 */
package com.jalnoria.android.network.di;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.HttpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ConfigModule_ProvideHttpServiceFactory implements Factory<HttpService> {
  // Resolved only inside get(), never at construction.
  private final Provider<ChativeHttpClient> chatClientProvider;

  // Private; create() builds instances.
  private ConfigModule_ProvideHttpServiceFactory(Provider<ChativeHttpClient> chatClientProvider) {
    this.chatClientProvider = chatClientProvider;
  }

  @Override
  public HttpService get() {
    return provideHttpService(chatClientProvider.get());
  }

  public static ConfigModule_ProvideHttpServiceFactory create(Provider<ChativeHttpClient> chatClientProvider) {
    return new ConfigModule_ProvideHttpServiceFactory(chatClientProvider);
  }

  // Static entry for callers that already hold a client. A null httpService makes
  // checkNotNullFromProvides throw NullPointerException.
  public static HttpService provideHttpService(ChativeHttpClient chatClient) {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideHttpService(chatClient));
  }
}
